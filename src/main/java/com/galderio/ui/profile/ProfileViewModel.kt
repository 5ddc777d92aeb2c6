/*
 * Loads a member's profile, next of kin, guarantors and guarantees from the repository and exposes
 * each as observable state for a screen. loadProfile first marks all four as loading, then starts
 * the four repository calls concurrently in the view model's scope and publishes each result once
 * awaited. Factory passes the repository in so the framework can build the view model.
 */
package com.galderio.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.galderio.data.models.CustomerProfile
import com.galderio.data.models.GuarantorEntry
import com.galderio.data.models.NextOfKin
import com.galderio.data.repository.SaccoRepository
import com.galderio.utils.Resource
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProfileViewModel(private val repo: SaccoRepository) : ViewModel() {

    private val _profile = MutableLiveData<Resource<CustomerProfile>>()
    val profile: LiveData<Resource<CustomerProfile>> = _profile

    private val _kins = MutableLiveData<Resource<List<NextOfKin>>>()
    val kins: LiveData<Resource<List<NextOfKin>>> = _kins

    private val _myGuarantors = MutableLiveData<Resource<List<GuarantorEntry>>>()
    val myGuarantors: LiveData<Resource<List<GuarantorEntry>>> = _myGuarantors

    private val _myGuarantees = MutableLiveData<Resource<List<GuarantorEntry>>>()
    val myGuarantees: LiveData<Resource<List<GuarantorEntry>>> = _myGuarantees

    fun loadProfile() {
        // These are set synchronously through value, so loadProfile must run on the main thread,
        // and observers see Loading before any result.
        _profile.value          = Resource.Loading()
        _kins.value             = Resource.Loading()
        _myGuarantors.value     = Resource.Loading()
        _myGuarantees.value     = Resource.Loading()

        viewModelScope.launch {
            // Fan out all four concurrently, then publish the results in order
            val profileD    = async { repo.getCustomerProfile() }
            val kinsD       = async { repo.getNextOfKins() }
            val guarantorsD = async { repo.getMyGuarantors() }
            val guaranteesD = async { repo.getMyGuarantees() }

            // A later call that finishes early still waits behind slower earlier ones, so
            // guarantees can appear after the profile even if fetched first.
            _profile.value      = profileD.await()
            _kins.value         = kinsD.await()
            _myGuarantors.value = guarantorsD.await()
            _myGuarantees.value = guaranteesD.await()
        }
    }

    class Factory(private val repo: SaccoRepository) : ViewModelProvider.Factory {
        /**
         * create ignores the requested class and returns a ProfileViewModel for any request, hence
         * the unchecked cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(m: Class<T>): T =
            ProfileViewModel(repo) as T
    }
}
