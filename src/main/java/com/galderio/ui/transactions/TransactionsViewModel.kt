/*
 * Exposes savings and loan transaction lists plus a loading flag as LiveData for a transactions
 * screen. loadAll raises the flag, then starts both repository fetches at once in viewModelScope.
 * It publishes savings, then loans, then clears the flag. The nested Factory builds the model
 * around a supplied repository.
 */
package com.galderio.ui.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.galderio.data.models.LoanTransaction
import com.galderio.data.models.SavingsTransaction
import com.galderio.data.repository.SaccoRepository
import com.galderio.utils.Resource

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class TransactionsViewModel(private val repo: SaccoRepository) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _savings = MutableLiveData<Resource<List<SavingsTransaction>>>()
    val savingsTransactions: LiveData<Resource<List<SavingsTransaction>>>
        get() = _savings

    private val _loans = MutableLiveData<Resource<List<LoanTransaction>>>()
    val loanTransactions: LiveData<Resource<List<LoanTransaction>>>
        get() = _loans

    // Fetches both ledgers in parallel and publishes each one as it arrives.
    fun loadAll() {
        // Set before launch so observers see loading at once; assigning value like this must
        // happen on the main thread.
        _isLoading.value = true
        viewModelScope.launch {
            val sDef = async { repo.getSavingsTransactions() }
            val lDef = async { repo.getLoanTransactions() }
            _savings.value = sDef.await()
            // Loans are published only after savings have been awaited, even if the loan fetch
            // finished first.
            _loans.value = lDef.await()
            _isLoading.value = false
        }
    }

    class Factory(private val repo: SaccoRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(m: Class<T>): T = TransactionsViewModel(repo) as T
    }
}
