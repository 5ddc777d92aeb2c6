/*
 * Loads the signed-in customer's accounts through two dependent repository calls: the profile is
 * fetched first, and its customer number is used to fetch the accounts. The accounts are mapped to
 * display items and published through state. Each load() publishes Loading immediately, then one
 * Success or Error from the coroutine. Factory supplies the repository, because the view model
 * takes it as a constructor argument.
 */
package com.galderio.ui.accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.galderio.data.repository.SaccoRepository
import com.galderio.utils.Resource
import kotlinx.coroutines.launch

class AccountsViewModel(private val repo: SaccoRepository) : ViewModel() {

    private val _state = MutableLiveData<Resource<List<AccountItem>>>()
    val state: LiveData<Resource<List<AccountItem>>> = _state

    fun load() {
        // Set synchronously before the coroutine starts, so observers see Loading before any
        // network result; LiveData requires this call on the main thread.
        _state.value = Resource.Loading()
        viewModelScope.launch {
            try {
                // Step 1: Get customer profile
                val custResult = repo.getCustomerProfile()
                if (custResult is Resource.Error) {
                    _state.value = Resource.Error(custResult.message)
                    return@launch
                }
                // Any result that is not an Error is cast to Success; if the cast fails, the catch
                // below reports it as an Error.
                val cust = (custResult as Resource.Success).data

                // Step 2: Fetch accounts using CustNo
                val accountsResult = repo.getCustomerAccounts(cust.custNo)
                if (accountsResult is Resource.Error) {
                    _state.value = Resource.Error(accountsResult.message)
                    return@launch
                }

                val accounts = (accountsResult as Resource.Success).data
                // Name fallback example: text "001 - Savings Account (KES)" becomes " Savings
                // Account (KES)", then " Savings Account ", then "Savings Account". Text without
                // "-" is used whole.
                val items = accounts.map { acc ->
                    AccountItem(
                        accountCode = acc.id,
                        // Falls back to the name parsed from text when accountName is blank
                        accountName = (acc.accountName ?: "").ifBlank {
                            (acc.text ?: "").substringAfter("-", acc.text ?: "")
                                .substringBefore("(")
                                .trim()
                        },
                        // subText = the account's sub-text, or the account id when blank
                        subText     = (acc.subText ?: "").ifBlank { acc.id },
                        balance     = acc.balance,
                        isLoan      = acc.isLoan,
                        loanNo      = if (acc.isLoan) acc.id else null
                    )
                }
                _state.value = Resource.Success(items)

            } catch (e: Exception) {
                // Any exception in either call or in the mapping ends the load with this prefixed
                // message instead of leaving Loading in place.
                _state.value = Resource.Error("Failed to load accounts: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Returns an AccountsViewModel whatever class is requested, so it should only be passed where
     * AccountsViewModel is the requested type.
     */
    class Factory(private val repo: SaccoRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AccountsViewModel(repo) as T
    }
}
