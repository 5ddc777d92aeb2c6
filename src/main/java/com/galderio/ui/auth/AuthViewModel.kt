/*
 * Drives the member onboarding and PIN calls for the UI through four matching pairs of LiveData.
 * Each public method sets its own state to Loading on the calling thread, then starts a coroutine
 * in viewModelScope that replaces it with whatever Resource the repository returns. Screens
 * observe only the read-only LiveData views. Factory supplies the repository, since the
 * constructor takes an argument.
 */
package com.galderio.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.galderio.data.models.LoginResponse
import com.galderio.data.models.OtpSentResponse
import com.galderio.data.repository.SaccoRepository
import com.galderio.utils.Resource

import kotlinx.coroutines.launch

// ─── AuthViewModel ────────────────────────────────────────────────────────────

class AuthViewModel(private val repository: SaccoRepository) : ViewModel() {

    /**
     * Each private mutable holder is exposed through a LiveData typed field, so only this class
     * can post states.
     */
    private val _initiateState = MutableLiveData<Resource<OtpSentResponse>>()
    val initiateState: LiveData<Resource<OtpSentResponse>> = _initiateState

    private val _verifyOtpState = MutableLiveData<Resource<LoginResponse>>()
    val verifyOtpState: LiveData<Resource<LoginResponse>> = _verifyOtpState

    private val _resendState = MutableLiveData<Resource<String>>()
    val resendState: LiveData<Resource<String>> = _resendState

    private val _setPinState = MutableLiveData<Resource<String>>()
    val setPinState: LiveData<Resource<String>> = _setPinState

    fun onboardInitiate(custNo: String) {
        // Loading is set before the launch so observers see it at once. Calls made again before
        // the first finishes start parallel coroutines on the same holder, and whichever result is
        // assigned last remains.
        _initiateState.value = Resource.Loading()
        viewModelScope.launch { _initiateState.value = repository.onboardInitiate(custNo) }
    }

    fun onboardVerifyOtp(custNo: String, otp: String) {
        _verifyOtpState.value = Resource.Loading()
        viewModelScope.launch { _verifyOtpState.value = repository.onboardVerifyOtp(custNo, otp) }
    }

    fun onboardResendOtp(custNo: String) {
        _resendState.value = Resource.Loading()
        viewModelScope.launch { _resendState.value = repository.onboardResendOtp(custNo) }
    }

    fun setPin(pin: String) {
        _setPinState.value = Resource.Loading()
        viewModelScope.launch { _setPinState.value = repository.setPin(pin) }
    }

    /**
     * create ignores modelClass and always returns an AuthViewModel, so the unchecked cast holds
     * only when the caller asks for this class.
     */
    class Factory(private val repository: SaccoRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AuthViewModel(repository) as T
    }
}
