/*
 * Fetches a customer's profile, balance summary and statements through SaccoRepository in
 * viewModelScope and publishes each result as LiveData. loadData requests profile and balance
 * together, while both statement loaders first publish Loading and then the repository's result.
 * isLoading is driven by a counter shared by loadData and loadFullStatement; the account statement
 * reports progress only through its own Resource.
 */
package com.galderio.ui.statement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.galderio.data.models.AccountStatement
import com.galderio.data.models.BalanceSummary
import com.galderio.data.models.CustomerProfile
import com.galderio.data.models.FullStatementResponse
import com.galderio.data.repository.SaccoRepository
import com.galderio.utils.Resource

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class StatementViewModel(private val repo: SaccoRepository) : ViewModel() {

    /**
     * Set with value, so these methods must run on the main thread, where viewModelScope's
     * coroutines also resume.
     */
    private val _isLoading   = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _customer    = MutableLiveData<Resource<CustomerProfile>>()
    val customer: LiveData<Resource<CustomerProfile>> = _customer

    private val _summary     = MutableLiveData<Resource<BalanceSummary>>()
    val balanceSummary: LiveData<Resource<BalanceSummary>> = _summary

    private val _accountStatement = MutableLiveData<Resource<AccountStatement>>()
    val accountStatement: LiveData<Resource<AccountStatement>> = _accountStatement

    private val _fullStatement    = MutableLiveData<Resource<FullStatementResponse>>()
    val fullStatement: LiveData<Resource<FullStatementResponse>> = _fullStatement

    private val _error       = MutableLiveData<String>()
    val error: LiveData<String> = _error

    // Loads of loadData and loadFullStatement still running; isLoading clears when the last ends.
    private var pendingLoads = 0

    fun loadData() {
        pendingLoads++
        _isLoading.value = true
        viewModelScope.launch {
            // Both requests start before either await, so they run concurrently and awaiting cD
            // first only orders the reads.
            val cD = async { repo.getCustomerProfile() }
            val bD = async { repo.getBalanceSummary() }
            val cR = cD.await()
            val bR = bD.await()
            _customer.value = cR
            _summary.value  = bR
            // If both fail, the balance message is set last and stays as error's current value.
            if (cR is Resource.Error) _error.value = cR.message
            if (bR is Resource.Error) _error.value = bR.message
            // With loadData and loadFullStatement both running the count is 2; the first to finish
            // leaves 1 (still true), the second leaves 0 (false).
            _isLoading.value = --pendingLoads > 0
        }
    }

    // Load account statement
    fun loadAccountStatement(accountType: String, fromDate: String? = null, toDate: String? = null) {
        _accountStatement.value = Resource.Loading()
        viewModelScope.launch {
            // Repeated calls launch separate coroutines, so whichever request finishes last sets
            // the value.
            _accountStatement.value = repo.getAccountStatement(accountType, fromDate, toDate)
        }
    }

    // Load full statement
    fun loadFullStatement(fromDate: String, toDate: String) {
        _fullStatement.value = Resource.Loading()
        // isLoading is shared with loadData, so it clears only when neither load is running.
        pendingLoads++
        _isLoading.value = true
        viewModelScope.launch {
            _fullStatement.value = repo.getFullStatement(fromDate, toDate)
            _isLoading.value = --pendingLoads > 0
        }
    }

    class Factory(private val repo: SaccoRepository) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked: create returns a StatementViewModel whatever modelClass asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = StatementViewModel(repo) as T
    }
}
