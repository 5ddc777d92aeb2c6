/*
 * Holds the dashboard screen's state as LiveData of Resource values and fills it from
 * SaccoRepository through coroutines in viewModelScope. Most operations first publish
 * Resource.Loading and then replace it with whatever the matching repository call returns. The
 * clear methods set a stream back to null so the screen can drop a result it has already handled.
 * Payment, deposit and STK push share one result stream. A withdrawal is a quote, then a request
 * without an OTP, then a confirmation with one.
 */
package com.galderio.ui.dashboard

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.galderio.data.models.BalanceSummary
import com.galderio.data.models.CustomerAccount
import com.galderio.data.models.CustomerProfile
import com.galderio.data.models.DividendSlipsListResponse
import com.galderio.data.models.LoanApprovalResponse
import com.galderio.data.models.LoanQuoteResponse
import com.galderio.data.models.MobileLoanType
import com.galderio.data.models.PdfSaveResult
import com.galderio.data.models.Promotion
import com.galderio.data.models.WithdrawalActionResponse
import com.galderio.data.models.WithdrawalQuote
import com.galderio.data.repository.SaccoRepository
import com.galderio.utils.Resource
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DashboardViewModel(private val repository: SaccoRepository) : ViewModel() {

    private val _customer = MutableLiveData<Resource<CustomerProfile>>()
    val customer: LiveData<Resource<CustomerProfile>> = _customer

    private val _balances = MutableLiveData<Resource<BalanceSummary>>()
    val balances: LiveData<Resource<BalanceSummary>> = _balances

    private val _accounts = MutableLiveData<Resource<List<CustomerAccount>>>()
    val accounts: LiveData<Resource<List<CustomerAccount>>> = _accounts

    private val _mobileLoanTypes = MutableLiveData<Resource<List<MobileLoanType>>>()
    val mobileLoanTypes: LiveData<Resource<List<MobileLoanType>>> = _mobileLoanTypes

    /**
     * Shared by makePayment, makeDeposit and stkPush. If two of these overlap, the later write
     * wins and observers cannot tell which action produced the value.
     */
    private val _actionResult = MutableLiveData<Resource<String>>()
    val actionResult: LiveData<Resource<String>> = _actionResult

    private val _loanResult = MutableLiveData<Resource<LoanApprovalResponse>>()
    val loanResult: LiveData<Resource<LoanApprovalResponse>> = _loanResult

    private val _promotions = MutableLiveData<Resource<List<Promotion>>>()
    val promotions: LiveData<Resource<List<Promotion>>> = _promotions

    private val _loanQuote = MutableLiveData<Resource<LoanQuoteResponse>>()
    val loanQuote: LiveData<Resource<LoanQuoteResponse>> = _loanQuote

    private val _withdrawalQuote = MutableLiveData<Resource<WithdrawalQuote>>()
    val withdrawalQuote: LiveData<Resource<WithdrawalQuote>> = _withdrawalQuote

    private val _withdrawalOtp = MutableLiveData<Resource<WithdrawalActionResponse>>()
    val withdrawalOtp: LiveData<Resource<WithdrawalActionResponse>> = _withdrawalOtp

    private val _withdrawalFinal = MutableLiveData<Resource<WithdrawalActionResponse>>()
    val withdrawalFinal: LiveData<Resource<WithdrawalActionResponse>> = _withdrawalFinal

    private val _dividendSlips = MutableLiveData<Resource<DividendSlipsListResponse>>()
    val dividendSlips: LiveData<Resource<DividendSlipsListResponse>> = _dividendSlips

    private val _dividendPdfResult = MutableLiveData<Resource<PdfSaveResult>>()
    val dividendPdfResult: LiveData<Resource<PdfSaveResult>> = _dividendPdfResult

    /**
     * Profile and balances start together, and Loading for both is set inside the coroutine rather
     * than before launch.
     */
    fun loadDashboard() {
        viewModelScope.launch {
            _customer.value = Resource.Loading()
            _balances.value = Resource.Loading()
            // Load profile and balances concurrently
            val custDeferred = async { repository.getCustomerProfile() }
            val balDeferred = async { repository.getBalanceSummary() }
            // The profile is awaited first, so _customer is always published before _balances,
            // even when the balance call finishes earlier.
            val custResult = custDeferred.await()
            _customer.value = custResult
            _balances.value = balDeferred.await()
            // Load accounts using custNo from profile
            if (custResult is Resource.Success) {
                _accounts.value = repository.getCustomerAccounts(custResult.data.custNo)
            }
        }
    }

    fun loadMobileLoanTypes() {
        _mobileLoanTypes.value = Resource.Loading()
        viewModelScope.launch {
            _mobileLoanTypes.value = repository.getMobileLoanTypes()
        }
    }

    /**
     * Unlike the other loaders, this never emits Loading. Observers see only the final repository
     * result.
     */
    fun loadPromotions() {
        viewModelScope.launch {
            _promotions.value = repository.getPromotions()
        }
    }

    fun makePayment(custNo: String, savingType: String, amount: String, desc: String) {
        _actionResult.value = Resource.Loading()
        viewModelScope.launch {
            _actionResult.value = repository.makePayment(custNo, savingType, amount, desc)
        }
    }

    fun makeDeposit(custNo: String, accountType: String, amount: String, desc: String) {
        _actionResult.value = Resource.Loading()
        viewModelScope.launch {
            _actionResult.value = repository.makeDeposit(custNo, accountType, amount, desc)
        }
    }

    fun getLoanQuote(loanType: String, amount: String, period: Int) {
        _loanQuote.value = Resource.Loading()
        viewModelScope.launch {
            _loanQuote.value = repository.loanQuote(loanType, amount, period)
        }
    }

    /**
     * Observers receive null here and must treat it as "no quote" rather than as a Resource state.
     */
    fun clearLoanQuote() {
        _loanQuote.value = null
    }

    /**
     * otpCode defaults to an empty string and is passed through unchanged. The same call therefore
     * serves both a request without an OTP and one with an OTP.
     */
    fun applyLoan(custNo: String, amount: String, loanType: String, period: Int, purpose: String, otpCode: String = "") {
        _loanResult.value = Resource.Loading()
        viewModelScope.launch {
            _loanResult.value = repository.applyLoan(custNo, amount, loanType, period, purpose, otpCode)
        }
    }

    fun clearLoanResult() {
        _loanResult.value = null
    }

    /**
     * accountReference defaults to an empty string. The outcome lands in the shared _actionResult,
     * not in a dedicated stream.
     */
    fun stkPush(accountType: String, amount: String, accountReference: String = "") {
        _actionResult.value = Resource.Loading()
        viewModelScope.launch {
            _actionResult.value = repository.stkPush(accountType, amount, accountReference)
        }
    }

    fun getWithdrawalQuote(savingType: String, amount: String) {
        _withdrawalQuote.value = Resource.Loading()
        viewModelScope.launch {
            _withdrawalQuote.value = repository.withdrawalQuote(savingType, amount)
        }
    }

    /**
     * First withdrawal step: it calls makeWithdrawal with an empty first argument, a fixed
     * description and no OTP. The result goes to _withdrawalOtp, kept apart from the confirmation
     * so the two steps can be observed separately.
     */
    fun initiateWithdrawal(savingType: String, amount: String) {
        _withdrawalOtp.value = Resource.Loading()
        viewModelScope.launch {
            _withdrawalOtp.value = repository.makeWithdrawal("", savingType, amount, "Mobile withdrawal")
        }
    }

    fun clearWithdrawalOtp() {
        _withdrawalOtp.value = null
    }

    /**
     * Second step: savingType and amount are not stored between steps. The caller must pass the
     * same values used in initiateWithdrawal, along with the OTP.
     */
    fun confirmWithdrawalWithOtp(savingType: String, amount: String, otpCode: String) {
        _withdrawalFinal.value = Resource.Loading()
        viewModelScope.launch {
            _withdrawalFinal.value = repository.makeWithdrawal("", savingType, amount, "Mobile withdrawal", otpCode)
        }
    }

    fun clearWithdrawalFinal() {
        _withdrawalFinal.value = null
    }

    /**
     * Resets only the quote. The OTP and final withdrawal streams need their own clear calls.
     */
    fun clearWithdrawalQuote() {
        _withdrawalQuote.value = null
    }

    fun loadDividendSlips() {
        _dividendSlips.value = Resource.Loading()
        viewModelScope.launch {
            _dividendSlips.value = repository.getDividendSlips()
        }
    }

    fun clearDividendSlips() {
        _dividendSlips.value = null
    }

    /**
     * The Context is handed to the repository for the length of this coroutine. The outcome is
     * published as a PdfSaveResult.
     */
    fun downloadDividendSlipPdf(detailId: Int, context: Context, filename: String) {
        _dividendPdfResult.value = Resource.Loading()
        viewModelScope.launch {
            _dividendPdfResult.value = repository.downloadDividendSlipPdf(detailId, context, filename)
        }
    }

    fun clearDividendPdfResult() {
        _dividendPdfResult.value = null
    }

    fun clearActionResult() {
        _actionResult.value = null
    }

    /**
     * Ignores modelClass and always builds a DashboardViewModel, so the cast to T is unchecked. It
     * should be used only for DashboardViewModel requests.
     */
    class Factory(private val repo: SaccoRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DashboardViewModel(repo) as T
    }
}
