package com.galderio.data.api

import com.galderio.data.models.AccountStatement
import com.galderio.data.models.ActionResponse
import com.galderio.data.models.BalanceSummary
import com.galderio.data.models.CompanyInfo
import com.galderio.data.models.CustomerAccountsResponse
import com.galderio.data.models.CustomerProfile
import com.galderio.data.models.DepositRequest
import com.galderio.data.models.DepositResponse
import com.galderio.data.models.DividendSlipsListResponse
import com.galderio.data.models.FullStatementResponse
import com.galderio.data.models.GuarantorEntry
import com.galderio.data.models.LoanApplicationRequest
import com.galderio.data.models.LoanApprovalResponse
import com.galderio.data.models.LoanHistory
import com.galderio.data.models.LoanLimitResponse
import com.galderio.data.models.LoanQuoteResponse
import com.galderio.data.models.LoanTransaction
import com.galderio.data.models.LoginResponse
import com.galderio.data.models.MessageResponse
import com.galderio.data.models.MobileLoanType
import com.galderio.data.models.NextOfKin
import com.galderio.data.models.OtpSentResponse
import com.galderio.data.models.PaginatedTransactions
import com.galderio.data.models.PasswordResetRequestResponse
import com.galderio.data.models.PasswordResetVerifyResponse
import com.galderio.data.models.PaymentRequest
import com.galderio.data.models.Promotion
import com.galderio.data.models.SavingsTransaction
import com.galderio.data.models.ShareCapitalResponse
import com.galderio.data.models.UserProfile
import com.galderio.data.models.WithdrawRequest
import com.galderio.data.models.WithdrawalActionResponse
import com.galderio.data.models.WithdrawalQuote

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit API service for the mobile banking backend.
 *
 * Auth: bearer token injected by AuthInterceptor.
 */
interface SaccoApiService {

    // ══════════════════════════════════════════════════════════════════════
    // A. AUTHENTICATION
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Requests a login OTP for the given mobile number.
     */
    @POST("auth/login/")
    suspend fun loginRequestOtp(
        @Body body: Map<String, String>
    ): Response<OtpSentResponse>

    /**
     * Verifies the login OTP.
     */
    @POST("auth/login/verify-otp/")
    suspend fun loginVerifyOtp(
        @Body body: Map<String, String>
    ): Response<LoginResponse>

    /**
     * PIN-based login.
     */
    @POST("auth/login/pin/")
    suspend fun loginWithPin(
        @Body body: Map<String, String>
    ): Response<LoginResponse>

    /**
     * Looks up the account linked to a device id.
     */
    @GET("auth/device-lookup/")
    suspend fun deviceLookup(
        @Query("device_id") deviceId: String
    ): Response<Map<String, String>>

    /**
     * Request an OTP for self-service onboarding (Activate Account flow).
     */
    @POST("auth/onboard/initiate/")
    suspend fun onboardInitiate(
        @Body body: Map<String, String>
    ): Response<OtpSentResponse>

    /**
     * Resend the onboarding OTP without re-submitting personal details.
     */
    @POST("auth/onboard/resend-otp/")
    suspend fun onboardResendOtp(
        @Body body: Map<String, String>
    ): Response<MessageResponse>

    /**
     * Verify onboarding OTP.
     */
    @POST("auth/onboard/verify-otp/")
    suspend fun onboardVerifyOtp(
        @Body body: Map<String, String>
    ): Response<LoginResponse>

    /**
     * Step A — request a password-reset OTP.
     */
    @POST("auth/password-reset/request/")
    suspend fun passwordResetRequest(
        @Body body: Map<String, String>
    ): Response<PasswordResetRequestResponse>

    /**
     * Step B — verify the password-reset OTP.
     */
    @POST("auth/password-reset/verify-otp/")
    suspend fun passwordResetVerifyOtp(
        @Body body: Map<String, String>
    ): Response<PasswordResetVerifyResponse>

    /**
     * Step C — submit the new credentials to complete the reset.
     */
    @POST("auth/password-reset/confirm/")
    suspend fun passwordResetConfirm(
        @Body body: Map<String, String>
    ): Response<MessageResponse>

    /**
     * Renews the access token using the refresh token.
     */
    @POST("auth/login/refresh/")
    suspend fun refreshToken(
        @Body body: Map<String, String>
    ): Response<Map<String, String>>

    /** Returns the authenticated user's profile. */
    @GET("auth/user/")
    suspend fun getCurrentUser(): Response<UserProfile>

    // ══════════════════════════════════════════════════════════════════════
    // B. ACCOUNTS & CUSTOMER
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Returns all accounts belonging to the customer.
     * Query: cust_no.
     */
    @GET("customers/accounts/")
    suspend fun getCustomerAccounts(
        @Query("cust_no") custNo: String
    ): Response<CustomerAccountsResponse>

    /**
     * Sets the customer's PIN.
     */
    @POST("auth/set-pin/")
    suspend fun setPin(
        @Body body: Map<String, String>
    ): Response<MessageResponse>

    /**
     * Logs out the current session.
     */
    @POST("auth/logout/")
    suspend fun logout(
        @Body body: Map<String, String>?
    ): Response<MessageResponse>

    /**
     * Returns the balance summary for the authenticated customer.
     */
    @GET("balances/summary/")
    suspend fun getBalanceSummary(): Response<BalanceSummary>

    /**
     * Returns the authenticated customer's profile.
     */
    @GET("customers/me/")
    suspend fun getCustomerProfile(): Response<CustomerProfile>

    /**
     * Returns the loan borrowing limit for the authenticated customer.
     */
    @GET("customers/loan-limit/")
    suspend fun getCustomerLoanLimit(): Response<LoanLimitResponse>

    /**
     * Returns the promotions displayed on the Dashboard.
     */
    @GET("promotions/")
    suspend fun getPromotions(): Response<List<Promotion>>

    /**
     * Returns share capital information.
     */
    @GET("share-capital/")
    suspend fun getShareCapital(): Response<ShareCapitalResponse>

    /**
     * Returns list of electronic dividend slips publications.
     */
    @GET("dividend-slips/")
    suspend fun getDividendSlips(): Response<DividendSlipsListResponse>

    /**
     * Streams the generated dividend slip PDF file response.
     */
    @Streaming
    @GET("dividend-slips/{detailId}/pdf/")
    suspend fun downloadDividendSlipPdf(
        @Path("detailId") detailId: Int
    ): Response<ResponseBody>

    // ══════════════════════════════════════════════════════════════════════
    // C. SAVINGS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Paginated savings account transaction history.
     */
    @GET("savings-transactions/")
    suspend fun getSavingsTransactions(): Response<PaginatedTransactions<SavingsTransaction>>

    /**
     * Retrieves guarantees the authenticated customer has granted.
     */
    @GET("customers/my-guarantees/")
    suspend fun getMyGuarantees(): Response<List<GuarantorEntry>>

    /**
     * Retrieves loan guarantors who pledged on behalf of this customer.
     */
    @GET("customers/my-guarantors/")
    suspend fun getMyGuarantors(): Response<List<GuarantorEntry>>

    /**
     * Retrieves designated next of kin registered on file.
     */
    @GET("customers/kins/")
    suspend fun getNextOfKins(): Response<List<NextOfKin>>

    /**
     * Returns the mobile loan product catalogue.
     */
    @GET("accounts/mobile-loans/")
    suspend fun getMobileLoanTypes(): Response<List<MobileLoanType>>

    // ══════════════════════════════════════════════════════════════════════
    // D. COMPANY INFO & STATEMENTS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Returns company information.
     */
    @GET("company-info/")
    suspend fun getCompanyInfo(): Response<CompanyInfo>

    /**
     * Returns an account statement for the given account type.
     * @param accountType  account type path segment
     * @param fromDate     starting date (optional)
     * @param toDate       ending date (optional)
     */
    @GET("statements/{account_type}/")
    suspend fun getAccountStatement(
        @Path("account_type") accountType: String,
        @Query("from_date") fromDate: String? = null,
        @Query("to_date") toDate: String? = null
    ): Response<AccountStatement>

    /**
     * Returns a consolidated statement across all products.
     * @param fromDate     starting date
     * @param toDate       ending date
     */
    @GET("statements/full/")
    suspend fun getFullStatement(
        @Query("from_date") fromDate: String,
        @Query("to_date") toDate: String
    ): Response<FullStatementResponse>

    // ══════════════════════════════════════════════════════════════════════
    // E. LOANS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Paginated loan transactions.
     */
    @GET("loan-transactions/")
    suspend fun getLoanTransactions(): Response<PaginatedTransactions<LoanTransaction>>

    /**
     * Paginated loan account history.
     */
    @GET("loan-history/")
    suspend fun getLoanHistory(): Response<PaginatedTransactions<LoanHistory>>

    /**
     * Applies for a new loan.
     */
    @POST("actions/apply-loan/")
    suspend fun applyLoan(
        @Body request: LoanApplicationRequest
    ): Response<LoanApprovalResponse>

    /**
     * Requests a loan repayment quote.
     */
    @POST("actions/loan-quote/")
    suspend fun loanQuote(
        @Body body: Map<String, String>
    ): Response<LoanQuoteResponse>

    // ══════════════════════════════════════════════════════════════════════
    // F. TRANSACTIONS & ACTIONS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Withdrawal quote — previews the cost of a withdrawal.
     */
    @POST("actions/withdrawal-quote/")
    suspend fun withdrawalQuote(
        @Body body: Map<String, String>
    ): Response<WithdrawalQuote>

    /**
     * Execute a payment / transfer.
     */
    @POST("actions/pay/")
    suspend fun makePayment(
        @Body request: PaymentRequest
    ): Response<ActionResponse>

    /**
     * Execute a withdrawal.
     */
    @POST("actions/withdraw/")
    suspend fun makeWithdrawal(
        @Body request: WithdrawRequest
    ): Response<WithdrawalActionResponse>

    /**
     * Trigger a mobile-phone STK Push deposit.
     */
    @POST("actions/stk-push/")
    suspend fun stkPush(
        @Body body: Map<String, String>
    ): Response<Map<String, String>>

    /**
     * Submit a deposit.
     */
    @POST("actions/deposit/")
    suspend fun makeDeposit(
        @Body request: DepositRequest
    ): Response<DepositResponse>
}
