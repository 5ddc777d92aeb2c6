/*
 * Each public suspend function builds its request, either as a string map or as a request model,
 * and passes a lambda calling SaccoApiService to the private call helper. That helper runs the
 * lambda, projects a 2xx body through an optional mapper (the results list or the message text),
 * and turns a non-2xx reply or any thrown exception into Resource.Error. The PIN login, login OTP
 * and onboarding OTP functions pass their result through signedIn, which writes to TokenManager
 * only on success. The dividend slip download skips call, runs on the IO dispatcher and streams
 * the bytes straight to storage.
 */
package com.galderio.data.repository

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.galderio.data.api.SaccoApiService
import com.galderio.data.models.AccountStatement
import com.galderio.data.models.BalanceSummary
import com.galderio.data.models.CompanyInfo
import com.galderio.data.models.CustomerAccount
import com.galderio.data.models.CustomerProfile
import com.galderio.data.models.DepositRequest
import com.galderio.data.models.DividendSlipsListResponse
import com.galderio.data.models.FullStatementResponse
import com.galderio.data.models.GuarantorEntry
import com.galderio.data.models.LoanApplicationRequest
import com.galderio.data.models.LoanApprovalResponse
import com.galderio.data.models.LoanQuoteResponse
import com.galderio.data.models.LoanTransaction
import com.galderio.data.models.LoginResponse
import com.galderio.data.models.MobileLoanType
import com.galderio.data.models.NextOfKin
import com.galderio.data.models.OtpSentResponse
import com.galderio.data.models.PasswordResetRequestResponse
import com.galderio.data.models.PasswordResetVerifyResponse
import com.galderio.data.models.PaymentRequest
import com.galderio.data.models.PdfSaveResult
import com.galderio.data.models.Promotion
import com.galderio.data.models.SavingsTransaction
import com.galderio.data.models.WithdrawRequest
import com.galderio.data.models.WithdrawalActionResponse
import com.galderio.data.models.WithdrawalQuote
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager

import com.google.gson.JsonParser

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

/**
 * Single source of backend data for the screens: calls SaccoApiService and wraps every answer
 * in Resource, with the backend's own error text on failure.
 */
class SaccoRepository(
    private val api: SaccoApiService,
    private val tokenManager: TokenManager
) {

    /** Runs a call; a 2xx body is mapped to Success, anything else to Error with the backend's text. */
    private suspend fun <T, R> call(request: suspend () -> Response<T>, map: (T) -> R): Resource<R> =
        try {
            // The request runs inside the try, so a thrown exception, whether from the connection
            // or from converting the body, ends in the catch below rather than reaching the
            // caller.
            val response = request()
            val body = response.body()
            // A 2xx reply with no body also fails here; for example a 204 has no error body
            // either, so errorText falls back to "Request failed (204)". map also runs inside the
            // try, so an exception from it is caught too.
            if (response.isSuccessful && body != null) Resource.Success(map(body))
            else Resource.Error(errorText(response))
        } catch (e: Exception) {
            // Every caught exception gets this prefix, including ones not caused by the network;
            // with no message, the text becomes, for example, "Network error:
            // IllegalStateException".
            Resource.Error("Network error: ${e.message ?: e.javaClass.simpleName}")
        }

    /**
     * Identity overload for endpoints whose body type is already the result type.
     */
    private suspend fun <T> call(request: suspend () -> Response<T>): Resource<T> = call(request) { it }

    /** The JSON error body's message, detail or error field, else the HTTP status. */
    private fun errorText(response: Response<*>): String {
        // Reading the error body consumes it, and a failed read becomes an empty string instead of
        // an exception.
        val raw = runCatching { response.errorBody()?.string() }.getOrNull().orEmpty()
        // Empty text, HTML or a JSON array cannot become an object, so json ends up null and only
        // the status fallback remains.
        val json = runCatching { JsonParser.parseString(raw).asJsonObject }.getOrNull()
        // Keys are tried in this order, and the first primitive value wins. For example,
        // {"message":{"a":1},"error":"Locked"} gives "Locked", because message is an object, and a
        // numeric detail of 42 gives "42".
        return listOf("message", "detail", "error")
            .firstNotNullOfOrNull { key -> json?.get(key)?.takeIf { it.isJsonPrimitive }?.asString }
            ?: "Request failed (${response.code()})"
    }

    /** Stores the tokens and member number of a successful sign-in. */
    private suspend fun signedIn(custNo: String, result: Resource<LoginResponse>): Resource<LoginResponse> {
        // An Error result leaves whatever tokens and member number are already stored untouched.
        if (result is Resource.Success) {
            tokenManager.saveTokens(result.data.access, result.data.refresh)
            // The member number saved is the one the caller typed, not a value read from the
            // response.
            tokenManager.saveCustNo(custNo)
        }
        // The result is returned unchanged, so the caller sees the same Success or Error it would
        // have without this step.
        return result
    }

    // ── Authentication ──────────────────────────────────────────────────────
    suspend fun loginWithPin(custNo: String, pin: String): Resource<LoginResponse> =
        signedIn(custNo, call { api.loginWithPin(mapOf("cust_no" to custNo, "pin" to pin)) })

    /**
     * Only asks for a code; no tokens are stored until loginVerifyOtp succeeds.
     */
    suspend fun loginRequestOtp(custNo: String): Resource<OtpSentResponse> =
        call { api.loginRequestOtp(mapOf("cust_no" to custNo)) }

    suspend fun loginVerifyOtp(custNo: String, otp: String): Resource<LoginResponse> =
        signedIn(custNo, call { api.loginVerifyOtp(mapOf("cust_no" to custNo, "otp_code" to otp)) })

    suspend fun onboardInitiate(custNo: String): Resource<OtpSentResponse> =
        call { api.onboardInitiate(mapOf("cust_no" to custNo)) }

    /**
     * Success carries only the message text from the body.
     */
    suspend fun onboardResendOtp(custNo: String): Resource<String> =
        call({ api.onboardResendOtp(mapOf("cust_no" to custNo)) }) { it.message }

    suspend fun onboardVerifyOtp(custNo: String, otp: String): Resource<LoginResponse> =
        signedIn(custNo, call { api.onboardVerifyOtp(mapOf("cust_no" to custNo, "otp_code" to otp)) })

    suspend fun setPin(pin: String): Resource<String> =
        call({ api.setPin(mapOf("pin" to pin)) }) { it.message }

    suspend fun passwordResetRequest(custNo: String): Resource<PasswordResetRequestResponse> =
        call { api.passwordResetRequest(mapOf("cust_no" to custNo)) }

    suspend fun passwordResetVerifyOtp(custNo: String, otp: String): Resource<PasswordResetVerifyResponse> =
        call { api.passwordResetVerifyOtp(mapOf("cust_no" to custNo, "otp_code" to otp)) }

    /**
     * pin and confirm are sent as given; they are not compared with each other here.
     */
    suspend fun passwordResetConfirm(resetToken: String, pin: String, confirm: String): Resource<String> =
        call({
            api.passwordResetConfirm(mapOf("reset_token" to resetToken, "pin" to pin, "pin_confirm" to confirm))
        }) { it.message }

    // ── Customer and accounts ───────────────────────────────────────────────
    suspend fun getCompanyInfo(): Resource<CompanyInfo> = call { api.getCompanyInfo() }

    suspend fun getCustomerProfile(): Resource<CustomerProfile> = call { api.getCustomerProfile() }

    /**
     * The member number goes into the request as an argument, and only the results list of the
     * paged body is kept.
     */
    suspend fun getCustomerAccounts(custNo: String): Resource<List<CustomerAccount>> =
        call({ api.getCustomerAccounts(custNo) }) { it.results }

    suspend fun getBalanceSummary(): Resource<BalanceSummary> = call { api.getBalanceSummary() }

    suspend fun getNextOfKins(): Resource<List<NextOfKin>> = call { api.getNextOfKins() }

    suspend fun getMyGuarantors(): Resource<List<GuarantorEntry>> = call { api.getMyGuarantors() }

    suspend fun getMyGuarantees(): Resource<List<GuarantorEntry>> = call { api.getMyGuarantees() }

    suspend fun getPromotions(): Resource<List<Promotion>> = call { api.getPromotions() }

    // ── Transactions and statements ─────────────────────────────────────────
    suspend fun getSavingsTransactions(): Resource<List<SavingsTransaction>> =
        call({ api.getSavingsTransactions() }) { it.results }

    /**
     * As with savings, the wrapper around the list is dropped and only results survive.
     */
    suspend fun getLoanTransactions(): Resource<List<LoanTransaction>> =
        call({ api.getLoanTransactions() }) { it.results }

    /**
     * Null dates are forwarded to the service unchanged.
     */
    suspend fun getAccountStatement(accountType: String, fromDate: String?, toDate: String?): Resource<AccountStatement> =
        call { api.getAccountStatement(accountType, fromDate, toDate) }

    suspend fun getFullStatement(fromDate: String, toDate: String): Resource<FullStatementResponse> =
        call { api.getFullStatement(fromDate, toDate) }

    // ── Loans ───────────────────────────────────────────────────────────────
    suspend fun getMobileLoanTypes(): Resource<List<MobileLoanType>> = call { api.getMobileLoanTypes() }

    /**
     * Every field is sent as a string, so a period of 12 goes out as "12".
     */
    suspend fun loanQuote(loanType: String, amount: String, period: Int): Resource<LoanQuoteResponse> =
        call { api.loanQuote(mapOf("loan_type" to loanType, "amount" to amount, "period" to period.toString())) }

    suspend fun applyLoan(
        custNo: String, amount: String, loanType: String, period: Int, purpose: String, otpCode: String
    ): Resource<LoanApprovalResponse> = call {
        // The device id is read from TokenManager at call time rather than supplied by the caller.
        api.applyLoan(
            LoanApplicationRequest(custNo, amount, loanType, period, purpose, otpCode, tokenManager.getDeviceId())
        )
    }

    // ── Money movement ──────────────────────────────────────────────────────
    suspend fun makePayment(custNo: String, savingType: String, amount: String, desc: String): Resource<String> =
        call({ api.makePayment(PaymentRequest(custNo, savingType, amount, desc)) }) { it.message }

    suspend fun makeDeposit(custNo: String, accountType: String, amount: String, desc: String): Resource<String> =
        call({ api.makeDeposit(DepositRequest(custNo, accountType, amount, desc)) }) { it.message }

    /**
     * The response is a plain map, so a body without a message key yields Success("").
     */
    suspend fun stkPush(accountType: String, amount: String, accountReference: String): Resource<String> =
        call({
            api.stkPush(mapOf("account_type" to accountType, "amount" to amount, "account_reference" to accountReference))
        }) { it["message"].orEmpty() }

    suspend fun withdrawalQuote(savingType: String, amount: String): Resource<WithdrawalQuote> =
        call { api.withdrawalQuote(mapOf("saving_type" to savingType, "amount" to amount)) }

    /**
     * otpCode defaults to an empty string, so a call without an OTP still sends that field.
     */
    suspend fun makeWithdrawal(
        custNo: String, savingType: String, amount: String, description: String, otpCode: String = ""
    ): Resource<WithdrawalActionResponse> = call {
        api.makeWithdrawal(WithdrawRequest(custNo, savingType, amount, description, otpCode, tokenManager.getDeviceId()))
    }

    // ── Dividend slips ──────────────────────────────────────────────────────
    suspend fun getDividendSlips(): Resource<DividendSlipsListResponse> = call { api.getDividendSlips() }

    /**
     * Streams the slip's PDF into Downloads under [filename]: through MediaStore on API 29+, into
     * the public Downloads folder before.
     */
    suspend fun downloadDividendSlipPdf(detailId: Int, context: Context, filename: String): Resource<PdfSaveResult> =
        withContext(Dispatchers.IO) {
            // Any exception from the request, the stream or storage is turned into the "Download
            // failed" error below.
            try {
                // The service is called directly rather than through call, because the body must
                // be streamed to disk, not mapped.
                val response = api.downloadDividendSlipPdf(detailId)
                val body = response.body()
                // return@withContext ends the whole block with this Error; nothing is written.
                if (!response.isSuccessful || body == null) return@withContext Resource.Error(errorText(response))
                // Buffering adds the mark and reset support that the header check relies on.
                val input = body.byteStream().buffered()
                input.mark(5)
                // If fewer than five bytes arrive, the unread slots stay zero and the header
                // comparison fails.
                val head = ByteArray(5).also { input.read(it) }
                // Rewinding means the copy below still writes the five header bytes.
                input.reset()
                // The result only reports whether the header matched; a body that is not a PDF is
                // still saved.
                val verified = String(head, Charsets.US_ASCII) == "%PDF-"
                // API 29 and later write through MediaStore instead of a direct file path.
                val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                        put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                    }
                    val resolver = context.contentResolver
                    // A null URI from insert ends with an Error, and nothing is copied.
                    val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                        ?: return@withContext Resource.Error("Could not create the file in Downloads")
                    // When openOutputStream returns null, written becomes 0 and the method still
                    // reports Success.
                    val written = resolver.openOutputStream(uri)?.use { input.use { src -> src.copyTo(it) } } ?: 0L
                    // The path given here is a display label relative to shared storage, not an
                    // absolute path.
                    PdfSaveResult(uri, "Downloads/$filename", verified, bytesWritten = written, usedMediaStore = true)
                } else {
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    // mkdirs is harmless when the folder exists, and FileOutputStream truncates an
                    // existing file with the same name.
                    val file = File(dir.apply { mkdirs() }, filename)
                    // copyTo returns the number of bytes copied as a Long, which is stored as
                    // bytesWritten.
                    val written = FileOutputStream(file).use { input.use { src -> src.copyTo(it) } }
                    PdfSaveResult(Uri.fromFile(file), file.absolutePath, verified, bytesWritten = written, usedMediaStore = false)
                }
                Resource.Success(result)
            } catch (e: Exception) {
                Resource.Error("Download failed: ${e.message ?: e.javaClass.simpleName}")
            }
        }
}
