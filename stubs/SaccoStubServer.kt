// Stand-in for the cooperative's mobile-banking backend (the real server can't be had here).
//
// A small HTTP server (JDK com.sun.net.httpserver + Gson + itextpdf) that answers the REST calls the
// app makes under http://127.0.0.1:PORT/androidapi/. It holds its state in memory, loaded from a
// plain JSON seed (stubs/seed.json) when an instance is built, and does the real work on it: PIN and
// one-time-code sign-in, activation, PIN reset, balances, transactions, statements, loan and
// withdrawal quotes, loans, withdrawals, deposits and dividend-slip PDFs. One-time codes are
// "sent" by printing them on the console; lastOtp() hands the latest one to an in-process test.
//
// Run by itself:  main(port [seedFile])  e.g. `java -cp ... stubs.SaccoStubServerKt 8000 stubs/seed.json`
package stubs

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToLong

// ─── Seed / state model (snake_case keys in seed.json map onto these camelCase fields) ──────────

internal class Txn(
    var date: String = "", var description: String = "", var debit: Double = 0.0, var credit: Double = 0.0,
    var extRef: String? = null, var ref: String = "", var id: Int = 0,
    var createdBy: String? = null, var createdAt: String = ""
)

internal class Account(var type: String = "", var openingBalance: Double = 0.0, var transactions: MutableList<Txn> = mutableListOf())

internal class Kin(
    var id: Int = 0, var kinName: String = "", var kinRelationship: String = "", var kinPhone: String? = null,
    var kinNationalId: String? = null, var gender: String? = null, var kinDob: String? = null
)

internal class Member(
    var id: Int = 0, var custNo: String = "", var firstName: String = "", var middleName: String? = null,
    var lastName: String = "", var gender: String? = null, var dob: String? = null, var phone: String = "",
    var town: String? = null, var nationalId: String = "", var email: String = "", var customerType: String = "",
    var customerStatus: String = "Active", var regDate: String = "", var kraPin: String? = null,
    var onboarded: Boolean = false, var pin: String? = null,
    var accounts: MutableList<Account> = mutableListOf(), var kins: MutableList<Kin> = mutableListOf()
) {
    val fullName get() = listOfNotNull(firstName, middleName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}

internal class SavingType(var code: String = "", var name: String = "", var initials: String = "", var accountCode: String = "")

internal class Charge(var name: String = "", var chargeType: String = "", var amount: Double = 0.0, var isMandatory: Boolean = true) {
    val isPercent get() = chargeType.lowercase().startsWith("percent")
}

internal class LoanProduct(
    var id: Int = 0, var code: String = "", var name: String = "", var initials: String = "",
    var interestRate: Double = 0.0, var interestCalcMethod: String = "reducing_balance",
    var maxRepaymentPeriod: Int = 1, var customerLimit: Double = 0.0, var minAmount: Double = 100.0,
    var charges: MutableList<Charge> = mutableListOf()
)

internal class Loan(
    var id: Int = 0, var loanNo: String = "", var custNo: String = "", var loanType: String = "",
    var loanTypeName: String = "", var initials: String = "", var loanDate: String = "", var principal: Double = 0.0,
    var period: Int = 0, var interestRate: Double = 0.0, var installment: Double = 0.0, var processingFee: Double = 0.0,
    var insuranceFee: Double = 0.0, var otherCharges: Double = 0.0, var netDisbursed: Double = 0.0,
    var createdBy: String? = null, var createdAt: String = "", var transactions: MutableList<Txn> = mutableListOf()
)

internal class Guarantee(var id: Int = 0, var loanNo: String = "", var guarantorCustNo: String = "", var amount: Double = 0.0)

internal class Slip(
    var id: Int = 0, var custNo: String = "", var batchNo: String = "", var savingType: String = "",
    var cutOffDate: String = "", var year: Int = 0, var isPosted: Boolean = true, var qualifyingBalance: Double = 0.0,
    var rate: Double = 0.0, var withholdingTaxPercent: Double = 5.0, var processingFee: Double = 0.0
)

internal class Promotion(
    var id: Int = 0, var title: String = "", var subtitle: String = "", var body: String = "", var imageUrl: String = "",
    var promoType: String = "ad", var promoTypeDisplay: String = "", var ctaLabel: String = "", var ctaUrl: String = ""
)

internal class Band(var upTo: Double = 0.0, var fee: Double = 0.0)

internal class WithdrawalRules(
    var minAmount: Double = 50.0, var maxAmount: Double = 150000.0, var exciseDutyPercent: Double = 20.0,
    var bands: MutableList<Band> = mutableListOf()
)

internal class Seed(
    var company: MutableMap<String, String> = linkedMapOf(),
    var savingTypes: MutableList<SavingType> = mutableListOf(),
    var loanProducts: MutableList<LoanProduct> = mutableListOf(),
    var withdrawal: WithdrawalRules = WithdrawalRules(),
    var members: MutableList<Member> = mutableListOf(),
    var loans: MutableList<Loan> = mutableListOf(),
    var guarantees: MutableList<Guarantee> = mutableListOf(),
    var dividendSlips: MutableList<Slip> = mutableListOf(),
    var promotions: MutableList<Promotion> = mutableListOf()
)

/** One view over a savings account or a loan account, so balances and statements share one path. */
internal class Acct(
    val id: String, val name: String, val code: String, val initials: String, val isLoan: Boolean,
    val opening: Double, val txns: MutableList<Txn>, val subText: String, val typeCode: String
) {
    /** Savings grow with credits; a loan's outstanding balance grows with debits. */
    fun effect(t: Txn) = if (isLoan) t.debit - t.credit else t.credit - t.debit
    fun balance(before: String? = null) =
        round2(opening + txns.filter { before == null || it.date < before }.sumOf { effect(it) })
}

private class ApiError(val status: Int, override val message: String) : Exception(message)
private class Reply(val status: Int, val body: Any?, val pdf: ByteArray? = null, val filename: String = "")
private class Otp(val code: String, val expiresAt: Long, var used: Boolean = false, var attempts: Int = 0)

private fun round2(v: Double) = (v * 100).roundToLong() / 100.0
private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
private val kesFormat = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))
private fun kes(v: Double) = "KES " + synchronized(kesFormat) { kesFormat.format(v) }

class SaccoStubServer(seedFile: File = File("stubs/seed.json")) {

    private val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .serializeNulls()
        .disableHtmlEscaping()
        .create()
    private val data: Seed = seedFile.reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
    private val lock = Any()
    private val rnd = SecureRandom()
    private val otps = HashMap<String, Otp>()
    private val accessTokens = HashMap<String, String>()
    private val resetTokens = HashMap<String, Pair<String, Long>>()
    private var nextTxnId = 1
    private var nextLoanId = 1
    private var nextLoanSeq = 1
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        // Give every seeded transaction an id, a reference and a creation stamp.
        val all = data.members.flatMap { m -> m.accounts.flatMap { it.transactions } } + data.loans.flatMap { it.transactions }
        for (t in all.sortedBy { it.date }) {
            t.id = nextTxnId++
            if (t.ref.isBlank()) t.ref = "TRN%06d".format(t.id)
            if (t.createdAt.isBlank()) t.createdAt = "${t.date}T09:00:00Z"
            if (t.createdBy == null) t.createdBy = "system"
        }
        for (l in data.loans) if (l.createdAt.isBlank()) l.createdAt = "${l.loanDate}T09:00:00Z"
        nextLoanId = (data.loans.maxOfOrNull { it.id } ?: 0) + 1
        nextLoanSeq = (data.loans.mapNotNull { it.loanNo.takeLast(4).toIntOrNull() }.maxOrNull() ?: 0) + 1
    }

    /** The bound port (useful when started on port 0). */
    val port: Int get() = server?.address?.port ?: -1

    fun start(port: Int): SaccoStubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val ex = Executors.newCachedThreadPool { r -> Thread(r, "sacco-stub").apply { isDaemon = true } }
        s.executor = ex
        s.createContext("/androidapi/") { handle(it) }
        s.start()
        server = s; executor = ex
        println("Sacco stand-in backend listening on http://127.0.0.1:${s.address.port}/androidapi/")
        return this
    }

    fun stop() {
        server?.stop(0); server = null
        executor?.shutdownNow(); executor = null
    }

    /** The last one-time code issued to [custNo] for [purpose] (login, onboard, reset, loan, withdraw). */
    fun lastOtp(custNo: String, purpose: String): String? = synchronized(lock) { otps["$custNo|$purpose"]?.code }

    // ─── HTTP plumbing ──────────────────────────────────────────────────────────────────────────

    private fun handle(ex: HttpExchange) {
        try {
            val reply = try {
                val raw = ex.requestURI.rawPath.removePrefix("/androidapi/")
                val path = if (raw.endsWith("/")) raw else "$raw/"
                val query = parseQuery(ex.requestURI.rawQuery)
                val body = readBody(ex)
                synchronized(lock) { route(ex.requestMethod.uppercase(), path, query, body, ex.requestHeaders.getFirst("Authorization")) }
            } catch (e: ApiError) {
                Reply(e.status, mapOf("message" to e.message, "detail" to e.message))
            } catch (e: Exception) {
                val msg = "Server error: ${e.message ?: e.javaClass.simpleName}"
                Reply(500, mapOf("message" to msg, "detail" to msg))
            }
            if (reply.pdf != null) {
                ex.responseHeaders.set("Content-Type", "application/pdf")
                ex.responseHeaders.set("Content-Disposition", "attachment; filename=\"${reply.filename}\"")
                ex.sendResponseHeaders(reply.status, reply.pdf.size.toLong())
                ex.responseBody.use { it.write(reply.pdf) }
            } else {
                val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
                ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
                if (reply.status == 401) ex.responseHeaders.set("WWW-Authenticate", "Bearer realm=\"androidapi\"")
                ex.sendResponseHeaders(reply.status, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
        } finally {
            ex.close()
        }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotBlank() }.associate {
            val k = it.substringBefore('='); val v = it.substringAfter('=', "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun readBody(ex: HttpExchange): JsonObject {
        val text = ex.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
        if (text.isBlank()) return JsonObject()
        val el = try { JsonParser.parseString(text) } catch (e: Exception) { throw ApiError(400, "The request body is not valid JSON") }
        return if (el.isJsonObject) el.asJsonObject else throw ApiError(400, "The request body must be a JSON object")
    }

    private fun JsonObject.str(key: String): String? {
        val e: JsonElement = get(key) ?: return null
        return if (e.isJsonNull) null else if (e.isJsonPrimitive) e.asString.trim() else e.toString()
    }

    private fun JsonObject.req(key: String): String =
        str(key)?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "$key is required")

    // ─── Routing ────────────────────────────────────────────────────────────────────────────────

    private fun route(method: String, path: String, q: Map<String, String>, b: JsonObject, auth: String?): Reply {
        val open = path.startsWith("auth/") || path == "company-info/"
        val me: Member? = if (open) null else signedIn(auth)
        fun m() = me!!
        val ok = { body: Any? -> Reply(200, body) }
        val key = "$method $path"
        return when {
            key == "GET company-info/" -> ok(data.company)
            key == "POST auth/login/pin/" -> ok(loginWithPin(b))
            key == "POST auth/login/" -> ok(loginRequestOtp(b))
            key == "POST auth/login/verify-otp/" -> ok(loginVerifyOtp(b))
            key == "POST auth/onboard/initiate/" -> ok(onboardInitiate(b, resend = false))
            key == "POST auth/onboard/resend-otp/" -> ok(onboardInitiate(b, resend = true))
            key == "POST auth/onboard/verify-otp/" -> ok(onboardVerify(b))
            key == "POST auth/set-pin/" -> ok(setPin(signedIn(auth), b))
            key == "POST auth/password-reset/request/" -> ok(resetRequest(b))
            key == "POST auth/password-reset/verify-otp/" -> ok(resetVerify(b))
            key == "POST auth/password-reset/confirm/" -> ok(resetConfirm(b))
            key == "GET customers/me/" -> ok(profile(m()))
            key == "GET customers/accounts/" -> ok(accounts(m(), q["cust_no"]))
            key == "GET customers/kins/" -> ok(m().kins)
            key == "GET customers/my-guarantors/" -> ok(guarantors(m()))
            key == "GET customers/my-guarantees/" -> ok(guarantees(m()))
            key == "GET balances/summary/" -> ok(summary(m()))
            key == "GET savings-transactions/" -> ok(page(savingsTxns(m()), q, path))
            key == "GET loan-transactions/" -> ok(page(loanTxns(m()), q, path))
            key == "GET promotions/" -> ok(data.promotions)
            key == "GET accounts/mobile-loans/" -> ok(mobileLoans(m()))
            key == "POST actions/loan-quote/" -> ok(loanQuote(m(), b.str("loan_type"), b.str("amount"), b.str("period")))
            key == "POST actions/apply-loan/" -> ok(applyLoan(m(), b))
            key == "POST actions/withdrawal-quote/" -> ok(withdrawalQuote(m(), b.str("saving_type"), b.str("amount")))
            key == "POST actions/withdraw/" -> ok(withdraw(m(), b))
            key == "POST actions/stk-push/" -> ok(stkPush(m(), b))
            key == "POST actions/deposit/" -> ok(credit(m(), b, "account_type", "deposit"))
            key == "POST actions/pay/" -> ok(credit(m(), b, "saving_type", "payment"))
            key == "GET statements/full/" -> ok(fullStatement(m(), q))
            method == "GET" && path.matches(Regex("statements/[^/]+/")) ->
                ok(accountStatement(m(), URLDecoder.decode(path.split('/')[1], "UTF-8"), q))
            key == "GET dividend-slips/" -> ok(slips(m()))
            method == "GET" && path.matches(Regex("dividend-slips/[^/]+/pdf/")) -> slipPdf(m(), path.split('/')[1])
            else -> throw ApiError(404, "Not found: $method /androidapi/$path")
        }
    }

    // ─── Members, tokens, one-time codes ───────────────────────────────────────────────────────

    private fun signedIn(auth: String?): Member {
        val token = auth?.trim()?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()
        val custNo = token?.let { accessTokens[it] }
            ?: throw ApiError(401, "Authentication credentials were not provided or have expired. Please sign in again.")
        return findMember(custNo) ?: throw ApiError(401, "Session no longer valid. Please sign in again.")
    }

    private fun findMember(custNo: String?) = data.members.find { it.custNo == custNo?.trim() }

    private fun member(b: JsonObject): Member {
        val custNo = b.req("cust_no")
        return findMember(custNo) ?: throw ApiError(404, "Member number $custNo not found")
    }

    private fun requireActivated(m: Member) {
        if (!m.onboarded) throw ApiError(403, "NOT_ONBOARDED: member ${m.custNo} is not activated for mobile banking. Activate the account first.")
    }

    private fun ownOnly(m: Member, custNo: String?) {
        if (!custNo.isNullOrBlank() && custNo.trim() != m.custNo) throw ApiError(403, "You can only use your own member number ($custNo is not yours)")
    }

    private fun randomHex(bytes: Int) = ByteArray(bytes).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun tokens(m: Member): Map<String, String> {
        val access = randomHex(20); val refresh = randomHex(20)
        accessTokens[access] = m.custNo
        return linkedMapOf("access" to access, "refresh" to refresh, "username" to m.custNo, "email" to m.email)
    }

    private fun maskEmail(e: String): String {
        if (!e.contains('@')) return ""
        val local = e.substringBefore('@')
        return local.take(2) + "***@" + e.substringAfter('@')
    }

    private fun maskPhone(p: String) = if (p.length <= 6) p else p.take(4) + "*".repeat(p.length - 6) + p.takeLast(2)

    private fun targets(m: Member) = listOf(maskEmail(m.email), maskPhone(m.phone)).filter { it.isNotBlank() }.joinToString(" and ")

    private fun sendOtp(m: Member, purpose: String) {
        val code = "%06d".format(rnd.nextInt(1_000_000))
        otps["${m.custNo}|$purpose"] = Otp(code, System.currentTimeMillis() + 5 * 60_000)
        println("OTP for ${m.custNo} ($purpose): $code sent to ${maskEmail(m.email)}/${maskPhone(m.phone)}")
    }

    private fun checkOtp(m: Member, purpose: String, code: String?) {
        if (code.isNullOrBlank()) throw ApiError(400, "otp_code is required")
        val o = otps["${m.custNo}|$purpose"]
        if (o == null || o.used || System.currentTimeMillis() > o.expiresAt)
            throw ApiError(400, "The code has expired or was already used. Request a new code.")
        if (o.code != code.trim()) {
            if (++o.attempts >= 5) o.used = true
            throw ApiError(400, "Invalid verification code")
        }
        o.used = true
    }

    private fun otpSentBody(m: Member, message: String) =
        linkedMapOf("message" to message, "masked_email" to maskEmail(m.email), "masked_phone" to maskPhone(m.phone))

    // ─── auth/* ────────────────────────────────────────────────────────────────────────────────

    private fun loginWithPin(b: JsonObject): Map<String, String> {
        val m = member(b)
        val pin = b.req("pin")
        requireActivated(m)
        val current = m.pin ?: throw ApiError(400, "No PIN has been set for this account. Sign in with a one-time code and set a PIN.")
        if (current != pin) throw ApiError(401, "Incorrect PIN")
        return tokens(m)
    }

    private fun loginRequestOtp(b: JsonObject): Map<String, String> {
        val m = member(b)
        requireActivated(m)
        sendOtp(m, "login")
        return otpSentBody(m, "Login code sent to ${targets(m)}")
    }

    private fun loginVerifyOtp(b: JsonObject): Map<String, String> {
        val m = member(b)
        requireActivated(m)
        checkOtp(m, "login", b.str("otp_code"))
        return tokens(m)
    }

    private fun onboardInitiate(b: JsonObject, resend: Boolean): Map<String, String> {
        val m = member(b)
        if (m.onboarded) throw ApiError(400, "ALREADY_ACTIVATED: this account is already activated. Sign in instead.")
        sendOtp(m, "onboard")
        return if (resend) linkedMapOf("message" to "A new activation code has been sent to ${targets(m)}")
        else otpSentBody(m, "Activation code sent to ${targets(m)}")
    }

    private fun onboardVerify(b: JsonObject): Map<String, String> {
        val m = member(b)
        if (m.onboarded) throw ApiError(400, "ALREADY_ACTIVATED: this account is already activated. Sign in instead.")
        checkOtp(m, "onboard", b.str("otp_code"))
        m.onboarded = true
        return linkedMapOf("message" to "Account activated") + tokens(m)
    }

    private fun validPin(pin: String?) = pin != null && pin.length == 4 && pin.all { it.isDigit() }

    private fun setPin(m: Member, b: JsonObject): Map<String, String> {
        val pin = b.str("pin")
        if (!validPin(pin)) throw ApiError(400, "PIN must be exactly 4 digits")
        b.str("pin_confirm")?.let { if (it != pin) throw ApiError(400, "PINs don't match") }
        m.pin = pin
        return mapOf("message" to "PIN saved successfully")
    }

    private fun resetRequest(b: JsonObject): Map<String, String> {
        val m = member(b)
        requireActivated(m)
        sendOtp(m, "reset")
        return linkedMapOf("message" to "Reset code sent to ${targets(m)}", "cust_no" to m.custNo,
            "masked_email" to maskEmail(m.email), "masked_phone" to maskPhone(m.phone))
    }

    private fun resetVerify(b: JsonObject): Map<String, String> {
        val m = member(b)
        checkOtp(m, "reset", b.str("otp_code"))
        val token = randomHex(24)
        resetTokens[token] = m.custNo to System.currentTimeMillis() + 10 * 60_000
        return linkedMapOf("message" to "Code verified. Set your new PIN.", "reset_token" to token)
    }

    private fun resetConfirm(b: JsonObject): Map<String, String> {
        val token = b.req("reset_token")
        val (custNo, expires) = resetTokens[token] ?: throw ApiError(400, "Reset token is invalid or was already used")
        if (System.currentTimeMillis() > expires) { resetTokens.remove(token); throw ApiError(400, "Reset token has expired. Start again.") }
        val pin = b.str("pin"); val confirm = b.str("pin_confirm")
        if (!validPin(pin)) throw ApiError(400, "PIN must be exactly 4 digits")
        if (pin != confirm) throw ApiError(400, "PINs don't match")
        resetTokens.remove(token)
        findMember(custNo)!!.pin = pin
        return mapOf("message" to "PIN reset successfully. Sign in with your new PIN.")
    }

    // ─── Accounts and balances ─────────────────────────────────────────────────────────────────

    private fun savingType(code: String) = data.savingTypes.find { it.code == code }
        ?: SavingType(code, code.replace('_', ' ').replaceFirstChar { it.uppercase() }, code.take(2).uppercase(), code)

    private fun savingAccts(m: Member) = m.accounts.map { a ->
        val t = savingType(a.type)
        Acct(a.type, t.name, t.accountCode, t.initials, false, a.openingBalance, a.transactions, "A/C ${m.custNo}-${t.accountCode}", a.type)
    }

    private fun loansOf(m: Member) = data.loans.filter { it.custNo == m.custNo }

    private fun loanAcct(l: Loan) = Acct(l.loanNo, l.loanTypeName, l.loanNo, l.initials, true, 0.0, l.transactions,
        "${l.loanNo} · ${kes(l.principal)} over ${l.period} months", l.loanType)

    private fun loanAccts(m: Member) = loansOf(m).map { loanAcct(it) }

    private fun allAccts(m: Member) = savingAccts(m) + loanAccts(m)

    /** A savings type code or a loan number; a loan type code joins all of the member's loans of that type. */
    private fun findAcct(m: Member, key: String?): Acct? {
        if (key.isNullOrBlank()) return null
        allAccts(m).find { it.id.equals(key, true) }?.let { return it }
        val ofType = loanAccts(m).filter { it.typeCode.equals(key, true) }
        if (ofType.isEmpty()) return null
        return Acct(key, ofType.first().name, key, ofType.first().initials, true, 0.0,
            ofType.flatMap { it.txns }.toMutableList(), "", key)
    }

    private fun acct(m: Member, key: String?) =
        findAcct(m, key ?: throw ApiError(400, "Account type is required")) ?: throw ApiError(404, "No account '$key' found for member ${m.custNo}")

    private fun profile(m: Member) = linkedMapOf(
        "id" to m.id, "cust_no" to m.custNo, "full_name" to m.fullName, "first_name" to m.firstName,
        "middle_name" to m.middleName, "last_name" to m.lastName, "gender" to m.gender, "dob" to m.dob,
        "phone" to m.phone, "town" to m.town, "national_id" to m.nationalId, "reg_email" to m.email,
        "customer_type" to m.customerType, "customer_status" to m.customerStatus, "reg_date" to m.regDate, "kra_pin" to m.kraPin
    )

    private fun accounts(m: Member, custNo: String?): Map<String, Any> {
        if (!custNo.isNullOrBlank() && custNo.trim() != m.custNo) throw ApiError(403, "You can only view your own accounts")
        return mapOf("results" to allAccts(m).map { a ->
            linkedMapOf("id" to a.id, "text" to "${a.code} - ${a.name} (KES)", "account_code" to a.code,
                "acc_initials" to a.initials, "account_name" to a.name, "sub_text" to a.subText,
                "is_loan" to a.isLoan, "balance" to a.balance())
        })
    }

    private fun savingsTotal(m: Member) = round2(savingAccts(m).sumOf { it.balance() })
    private fun loansTotal(m: Member) = round2(loanAccts(m).sumOf { it.balance() })

    private fun savingsTxnJson(m: Member, type: String, t: Txn) = linkedMapOf(
        "id" to t.id, "cust_no" to m.custNo, "saving_type" to type, "tr_date" to t.date, "tr_ref" to t.ref,
        "ext_ref" to t.extRef, "tr_desc" to t.description, "debit_amount" to money(t.debit),
        "credit_amount" to money(t.credit), "created_by" to t.createdBy, "created_at" to t.createdAt
    )

    private fun loanTxnJson(l: Loan, t: Txn) = linkedMapOf(
        "id" to t.id, "cust_no" to l.custNo, "loan_id" to l.id, "loan_no" to l.loanNo, "loan_type" to l.loanType,
        "tr_date" to t.date, "tr_ref" to t.ref, "ext_ref" to t.extRef, "tr_desc" to t.description,
        "debit_amount" to money(t.debit), "credit_amount" to money(t.credit), "created_by" to t.createdBy, "created_at" to t.createdAt
    )

    private val newestFirst = compareByDescending<Pair<Txn, Any>> { it.first.date }.thenByDescending { it.first.id }

    private fun savingsTxns(m: Member) = m.accounts.flatMap { a -> a.transactions.map { it to (savingsTxnJson(m, a.type, it) as Any) } }
        .sortedWith(newestFirst).map { it.second }

    private fun loanTxns(m: Member) = loansOf(m).flatMap { l -> l.transactions.map { it to (loanTxnJson(l, it) as Any) } }
        .sortedWith(newestFirst).map { it.second }

    private fun page(items: List<Any>, q: Map<String, String>, path: String): Map<String, Any?> {
        val size = (q["page_size"]?.toIntOrNull() ?: 50).coerceIn(1, 500)
        val pageNo = (q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val from = (pageNo - 1) * size
        val link = { p: Int -> "http://127.0.0.1:$port/androidapi/$path?page=$p&page_size=$size" }
        return linkedMapOf(
            "count" to items.size,
            "next" to (if (from + size < items.size) link(pageNo + 1) else null),
            "previous" to (if (pageNo > 1) link(pageNo - 1) else null),
            "results" to items.drop(from).take(size)
        )
    }

    private fun summary(m: Member): Map<String, Any> {
        val savings = savingsTotal(m); val loans = loansTotal(m)
        return linkedMapOf(
            "savings_balance" to savings, "loan_balance" to loans, "total_balance" to round2(savings - loans),
            "savings_transactions" to savingsTxns(m).take(10), "loan_transactions" to loanTxns(m).take(10)
        )
    }

    // ─── Guarantors ────────────────────────────────────────────────────────────────────────────

    private fun guaranteeJson(g: Guarantee): Map<String, Any?>? {
        val loan = data.loans.find { it.loanNo == g.loanNo } ?: return null
        val borrower = findMember(loan.custNo); val guarantor = findMember(g.guarantorCustNo)
        return linkedMapOf("id" to g.id, "loan_no" to loan.loanNo, "loan_date" to loan.loanDate,
            "loan_principal" to money(loan.principal), "loan_type" to loan.loanTypeName, "amount" to money(g.amount),
            "borrower_name" to (borrower?.fullName ?: ""), "borrower_cust_no" to loan.custNo,
            "guarantor_name" to (guarantor?.fullName ?: ""), "guarantor_cust_no" to g.guarantorCustNo)
    }

    private fun guarantors(m: Member): List<Any> {
        val mine = loansOf(m).map { it.loanNo }.toSet()
        return data.guarantees.filter { it.loanNo in mine }.mapNotNull { guaranteeJson(it) }
    }

    private fun guarantees(m: Member): List<Any> = data.guarantees.filter { it.guarantorCustNo == m.custNo }.mapNotNull { guaranteeJson(it) }

    // ─── Loans ─────────────────────────────────────────────────────────────────────────────────

    /** Three times savings less what is still owed, rounded down to the hundred, capped by the product. */
    private fun availableLimit(m: Member, p: LoanProduct): Double {
        val byBook = floor((savingsTotal(m) * 3 - loansTotal(m)) / 100.0) * 100.0
        return round2(byBook.coerceIn(0.0, p.customerLimit))
    }

    private fun product(code: String?) = data.loanProducts.find { it.code.equals(code?.trim(), true) }
        ?: throw ApiError(404, "Unknown loan product '${code ?: ""}'")

    private fun mobileLoans(m: Member) = data.loanProducts.map { p ->
        linkedMapOf("id" to p.id, "account_name" to p.name, "account_type" to p.code,
            "max_repayment_period" to p.maxRepaymentPeriod, "interest_calc_method" to p.interestCalcMethod,
            "interest_rate" to p.interestRate, "customer_limit" to p.customerLimit,
            "available_limit" to availableLimit(m, p), "charges" to p.charges)
    }

    private fun parseAmount(s: String?): Double {
        val v = s?.replace(",", "")?.trim()?.toDoubleOrNull() ?: throw ApiError(400, "Enter a valid amount")
        if (v.isNaN() || v.isInfinite() || v <= 0) throw ApiError(400, "Amount must be greater than zero")
        return round2(v)
    }

    /** Monthly installment: flat rate charges interest on the full principal; reducing balance amortises. */
    private fun installment(p: LoanProduct, principal: Double, months: Int): Double {
        val r = p.interestRate / 100.0 / 12.0
        return round2(when {
            p.interestCalcMethod.lowercase().startsWith("flat") -> (principal + principal * r * months) / months
            r == 0.0 -> principal / months
            else -> principal * r / (1 - (1 + r).pow(-months))
        })
    }

    private fun loanQuote(m: Member, type: String?, amountStr: String?, periodStr: String?): LinkedHashMap<String, Any?> {
        val p = product(type)
        val amount = parseAmount(amountStr)
        val period = periodStr?.trim()?.toDoubleOrNull()?.toInt() ?: throw ApiError(400, "Enter the loan period in months")
        if (period < 1) throw ApiError(400, "Loan period must be at least 1 month")
        if (period > p.maxRepaymentPeriod) throw ApiError(400, "Period of $period months exceeds the maximum of ${p.maxRepaymentPeriod} months for ${p.name}")
        val limit = availableLimit(m, p)
        if (amount > limit) throw ApiError(400, "Amount exceeds your available limit of ${kes(limit)} for ${p.name}")
        if (amount < p.minAmount) throw ApiError(400, "The minimum amount for ${p.name} is ${kes(p.minAmount)}")
        val charges = p.charges.map { c ->
            linkedMapOf("name" to c.name, "charge_type" to c.chargeType,
                "rate" to (if (c.isPercent) "${money(c.amount)}%" else ""),
                "amount" to round2(if (c.isPercent) amount * c.amount / 100 else c.amount), "is_mandatory" to c.isMandatory)
        }
        val total = round2(charges.sumOf { it["amount"] as Double })
        if (total >= amount) throw ApiError(400, "Amount is too small to cover the loan charges")
        val net = round2(amount - total)
        return linkedMapOf("message" to "You will receive ${kes(net)} and repay ${kes(installment(p, amount, period))} a month",
            "loan_type" to p.code, "account_name" to p.name, "principal" to amount, "charges" to charges,
            "total_charges" to total, "net_disbursed" to net, "installment" to installment(p, amount, period),
            "period" to period, "interest_rate" to p.interestRate, "available_limit" to limit)
    }

    private fun newTxn(date: String, desc: String, debit: Double = 0.0, credit: Double = 0.0, extRef: String? = null): Txn {
        val id = nextTxnId++
        return Txn(date, desc, round2(debit), round2(credit), extRef, "TRN%06d".format(id), id, "mobile_app",
            Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
    }

    private fun mpesaRef(): String {
        val abc = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789"
        return "T" + (1..9).map { abc[rnd.nextInt(abc.length)] }.joinToString("")
    }

    private fun applyLoan(m: Member, b: JsonObject): Map<String, Any?> {
        ownOnly(m, b.str("cust_no"))
        val q = loanQuote(m, b.str("loan_type"), b.str("amount"), b.str("period"))
        val p = product(b.str("loan_type"))
        val otp = b.str("otp_code")
        val figures = linkedMapOf("principal" to q["principal"], "charges" to q["charges"], "total_charges" to q["total_charges"],
            "net_disbursed" to q["net_disbursed"], "installment" to q["installment"], "period" to q["period"])
        if (otp.isNullOrBlank()) {
            sendOtp(m, "loan")
            return linkedMapOf<String, Any?>("message" to "A confirmation code has been sent to ${targets(m)}. Enter it to receive ${kes(q["net_disbursed"] as Double)}.",
                "otp_sent" to true, "loan_number" to null) + figures + ("disbursement_status" to "AWAITING_CONFIRMATION")
        }
        checkOtp(m, "loan", otp)
        val today = LocalDate.now().toString()
        val amount = q["principal"] as Double
        @Suppress("UNCHECKED_CAST") val charges = q["charges"] as List<Map<String, Any?>>
        fun chargeSum(pred: (String) -> Boolean) = round2(charges.filter { pred((it["name"] as String).lowercase()) }.sumOf { it["amount"] as Double })
        val insurance = chargeSum { "insur" in it }
        val processing = chargeSum { "insur" !in it && ("process" in it || "apprais" in it) }
        val loanNo = "LN%02d%04d".format(LocalDate.now().year % 100, nextLoanSeq++)
        val purpose = b.str("purpose").orEmpty().ifBlank { "Mobile loan" }
        val loan = Loan(nextLoanId++, loanNo, m.custNo, p.code, p.name, p.initials, today, amount, q["period"] as Int,
            p.interestRate, q["installment"] as Double, processing, insurance,
            round2((q["total_charges"] as Double) - processing - insurance), q["net_disbursed"] as Double, "mobile_app",
            Instant.now().truncatedTo(ChronoUnit.SECONDS).toString())
        loan.transactions += newTxn(today, "Loan disbursement - $purpose", debit = amount)
        data.loans += loan
        // The net amount lands in the member's first savings account: principal in, charges out.
        val target = m.accounts.firstOrNull()
        if (target != null) {
            target.transactions += newTxn(today, "Loan $loanNo disbursement", credit = amount)
            for (c in charges) if ((c["amount"] as Double) > 0) target.transactions += newTxn(today, "${c["name"]} - $loanNo", debit = c["amount"] as Double)
        }
        val where = target?.let { savingType(it.type).name } ?: "M-Pesa"
        return linkedMapOf<String, Any?>("message" to "Loan $loanNo approved successfully. ${kes(loan.netDisbursed)} credited to $where.",
            "otp_sent" to false, "loan_number" to loanNo) + figures + ("disbursement_status" to "DISBURSED")
    }

    // ─── Withdrawals and credits ───────────────────────────────────────────────────────────────

    private fun withdrawalQuote(m: Member, key: String?, amountStr: String?): LinkedHashMap<String, Any> {
        val a = acct(m, key)
        if (a.isLoan) throw ApiError(400, "Loan accounts can't be withdrawn from")
        val amount = parseAmount(amountStr)
        val w = data.withdrawal
        if (amount < w.minAmount) throw ApiError(400, "The minimum withdrawal is ${kes(w.minAmount)}")
        if (amount > w.maxAmount) throw ApiError(400, "The maximum withdrawal is ${kes(w.maxAmount)}")
        val fee = w.bands.sortedBy { it.upTo }.firstOrNull { amount <= it.upTo }?.fee ?: w.bands.maxOf { it.fee }
        val duty = round2(fee * w.exciseDutyPercent / 100)
        val total = round2(fee + duty)
        val gross = round2(amount + total)
        val balance = a.balance()
        val short = gross > balance
        return linkedMapOf("account_name" to a.name, "balance" to balance, "amount" to amount, "band_fee" to fee,
            "extra_charges" to listOf(linkedMapOf("name" to "Excise Duty (${money(w.exciseDutyPercent).removeSuffix(".00")}%)", "code" to "EXCISE_DUTY", "amount" to duty)),
            "total_charges" to total, "net_received" to amount, "gross_debit" to gross, "insufficient_balance" to short,
            "message" to if (short) "Insufficient balance: ${kes(gross)} is needed but ${a.name} has ${kes(balance)}"
                         else "You will receive ${kes(amount)}; ${kes(gross)} will be debited from ${a.name}")
    }

    private fun withdraw(m: Member, b: JsonObject): Map<String, Any?> {
        ownOnly(m, b.str("cust_no"))
        val key = b.str("saving_type")
        val q = withdrawalQuote(m, key, b.str("amount"))
        if (q["insufficient_balance"] == true) throw ApiError(400, q["message"] as String)
        val amount = q["amount"] as Double
        val otp = b.str("otp_code")
        if (otp.isNullOrBlank()) {
            sendOtp(m, "withdraw")
            return linkedMapOf("message" to "A confirmation code has been sent to ${targets(m)}. Enter it to send ${kes(amount)} to M-Pesa ${maskPhone(m.phone)}.",
                "otp_sent" to true, "preview" to q)
        }
        checkOtp(m, "withdraw", otp)
        val account = m.accounts.first { it.type.equals(acct(m, key).id, true) }
        val today = LocalDate.now().toString()
        val ref = mpesaRef()
        val desc = b.str("description").orEmpty().ifBlank { "Mobile withdrawal" }
        account.transactions += newTxn(today, "$desc to M-Pesa ${maskPhone(m.phone)}", debit = amount, extRef = ref)
        account.transactions += newTxn(today, "Withdrawal fee", debit = q["band_fee"] as Double, extRef = ref)
        @Suppress("UNCHECKED_CAST")
        for (c in q["extra_charges"] as List<Map<String, Any>>) account.transactions += newTxn(today, "${c["name"]} on withdrawal fee", debit = c["amount"] as Double, extRef = ref)
        // The debit is posted and reported as successful in this same reply, with a conversation
        // id alongside. Daraja's B2C payment request differs: its first reply, which carries a
        // ConversationID, only accepts the request, and the result of the payment arrives later
        // through a callback.
        return linkedMapOf("message" to "Withdrawal successful: ${kes(amount)} sent to M-Pesa ${maskPhone(m.phone)}. Ref $ref",
            "otp_sent" to false, "reference" to ref, "amount" to amount, "total_charges" to q["total_charges"],
            "gross_debit" to q["gross_debit"], "conversation_id" to "AG_${today.replace("-", "")}_${randomHex(8)}")
    }

    /** Credits a savings account, or repays a loan, and answers the account's new balance. */
    private fun post(m: Member, key: String?, amount: Double, desc: String, extRef: String?): Acct {
        val a = acct(m, key)
        if (a.isLoan) {
            val owed = a.balance()
            if (amount > owed) throw ApiError(400, "Amount exceeds the outstanding loan balance of ${kes(owed)}")
            val loan = data.loans.filter { it.custNo == m.custNo && (it.loanNo.equals(a.id, true) || it.loanType.equals(a.id, true)) }
                .first { loanAcct(it).balance() > 0 }
            loan.transactions += newTxn(LocalDate.now().toString(), "Loan repayment - $desc", credit = amount, extRef = extRef)
        } else {
            m.accounts.first { it.type.equals(a.id, true) }.transactions += newTxn(LocalDate.now().toString(), desc, credit = amount, extRef = extRef)
        }
        return a
    }

    private fun stkPush(m: Member, b: JsonObject): Map<String, String> {
        val amount = parseAmount(b.str("amount"))
        if (amount < 10 || amount > 250_000) throw ApiError(400, "M-Pesa deposits must be between KES 10.00 and KES 250,000.00")
        val ref = b.str("account_reference").orEmpty().ifBlank { m.custNo }
        val receipt = mpesaRef()
        // The account is credited and an M-Pesa receipt is returned in this same reply. Daraja's
        // STK push works differently: its first reply, with the same response code and customer
        // message, only accepts the request. The payment is made, and its receipt reported, later
        // through a callback once the customer confirms on the phone.
        val a = post(m, b.str("account_type"), amount, "M-Pesa deposit ($ref)", receipt)
        return linkedMapOf(
            "message" to "M-Pesa payment of ${kes(amount)} received for $ref. ${a.name} balance is now ${kes(acct(m, a.id).balance())}.",
            "response_code" to "0", "customer_message" to "Success. Request accepted for processing",
            "merchant_request_id" to "MR-${randomHex(6)}", "checkout_request_id" to "ws_CO_${randomHex(10)}",
            "account_reference" to ref, "mpesa_receipt" to receipt)
    }

    private fun credit(m: Member, b: JsonObject, accountKey: String, kind: String): Map<String, Any> {
        ownOnly(m, b.str("cust_no"))
        val amount = parseAmount(b.str("amount"))
        val ref = mpesaRef()
        val desc = b.str("description").orEmpty().ifBlank { if (kind == "deposit") "Deposit" else "Payment" }
        val a = post(m, b.str(accountKey), amount, desc, ref)
        return linkedMapOf("message" to "${kind.replaceFirstChar { it.uppercase() }} of ${kes(amount)} to ${a.name} completed successfully",
            "type" to kind, "reference" to ref, "balance" to acct(m, a.id).balance())
    }

    // ─── Statements ────────────────────────────────────────────────────────────────────────────

    private fun date(s: String?, name: String, default: LocalDate): LocalDate =
        if (s.isNullOrBlank()) default
        else try { LocalDate.parse(s.trim().take(10)) } catch (e: DateTimeParseException) { throw ApiError(400, "$name must be a date as YYYY-MM-DD") }

    private fun period(m: Member, q: Map<String, String>): Pair<LocalDate, LocalDate> {
        val from = date(q["from_date"], "from_date", LocalDate.parse(m.regDate))
        val to = date(q["to_date"], "to_date", LocalDate.now())
        if (from > to) throw ApiError(400, "from_date must not be after to_date")
        return from to to
    }

    private fun statementOf(a: Acct, from: LocalDate, to: LocalDate): Map<String, Any?> {
        val f = from.toString(); val t = to.toString()
        val bf = a.balance(before = f)
        var running = bf
        val lines = a.txns.filter { it.date in f..t }.sortedWith(compareBy({ it.date }, { it.id })).map { x ->
            running = round2(running + a.effect(x))
            linkedMapOf("date" to x.date, "ref" to x.ref, "description" to x.description,
                "debit" to x.debit.takeIf { it > 0 }, "credit" to x.credit.takeIf { it > 0 }, "balance" to running)
        }
        return linkedMapOf("company_info" to data.company, "account_type" to a.id, "account_name" to a.name,
            "period_from" to f, "period_to" to t, "balance_brought_forward" to bf, "lines" to lines, "closing_balance" to running)
    }

    private fun accountStatement(m: Member, key: String, q: Map<String, String>): Map<String, Any?> {
        val a = findAcct(m, key) ?: throw ApiError(404, "Unknown account type '$key'")
        val (from, to) = period(m, q)
        return statementOf(a, from, to)
    }

    private fun fullStatement(m: Member, q: Map<String, String>): Map<String, Any?> {
        val (from, to) = period(m, q)
        return linkedMapOf("company_info" to data.company, "cust_no" to m.custNo, "full_name" to m.fullName,
            "statement_date" to LocalDate.now().toString(), "period_from" to from.toString(), "period_to" to to.toString(),
            "accounts" to allAccts(m).map { statementOf(it, from, to) })
    }

    // ─── Dividend slips ────────────────────────────────────────────────────────────────────────

    private class SlipFigures(val gross: Double, val tax: Double, val fee: Double, val net: Double)

    private fun figures(s: Slip): SlipFigures {
        val gross = round2(s.qualifyingBalance * s.rate / 100)
        val tax = round2(gross * s.withholdingTaxPercent / 100)
        return SlipFigures(gross, tax, s.processingFee, round2(gross - tax - s.processingFee))
    }

    private fun slipJson(s: Slip): Map<String, Any> {
        val f = figures(s)
        return linkedMapOf("id" to s.id, "batch_no" to s.batchNo, "saving_type" to s.savingType,
            "saving_type_display" to savingType(s.savingType).name, "cut_off_date" to s.cutOffDate, "year" to s.year,
            "is_posted" to s.isPosted, "qualifying_balance" to s.qualifyingBalance, "rate" to s.rate,
            "gross_interest" to f.gross, "withholding_tax" to f.tax, "processing_fee" to f.fee, "net_payout" to f.net)
    }

    private fun slips(m: Member): Map<String, Any> {
        val mine = data.dividendSlips.filter { it.custNo == m.custNo }.sortedByDescending { it.year }
        return linkedMapOf("has_dividends" to mine.isNotEmpty(), "cust_no" to m.custNo, "member_name" to m.fullName,
            "count" to mine.size, "slips" to mine.map { slipJson(it) })
    }

    private fun slipPdf(m: Member, idText: String): Reply {
        val s = data.dividendSlips.find { it.id.toString() == idText && it.custNo == m.custNo }
            ?: throw ApiError(404, "Dividend slip $idText not found")
        val f = figures(s)
        val c = data.company
        val out = ByteArrayOutputStream()
        val doc = Document(PageSize.A4, 48f, 48f, 40f, 40f)
        PdfWriter.getInstance(doc, out)
        doc.open()
        val navy = BaseColor(13, 44, 109)
        fun para(text: String, font: Font, align: Int = Element.ALIGN_CENTER, before: Float = 0f) =
            doc.add(Paragraph(text, font).apply { alignment = align; spacingBefore = before })
        para(c["company_name"].orEmpty().uppercase(), Font(Font.FontFamily.HELVETICA, 15f, Font.BOLD, navy))
        para(listOf("company_address", "company_location", "company_contact").mapNotNull { c[it]?.takeIf { v -> v.isNotBlank() } }
            .joinToString("  |  "), Font(Font.FontFamily.HELVETICA, 8f, Font.NORMAL, BaseColor.GRAY), before = 2f)
        para("DIVIDEND & INTEREST SLIP - ${s.year}", Font(Font.FontFamily.HELVETICA, 12f, Font.BOLD), before = 14f)
        val label = Font(Font.FontFamily.HELVETICA, 10f, Font.BOLD)
        val value = Font(Font.FontFamily.HELVETICA, 10f, Font.NORMAL)
        val table = PdfPTable(2).apply { widthPercentage = 90f; setWidths(floatArrayOf(1.2f, 2f)); spacingBefore = 14f }
        fun row(k: String, v: String, bold: Boolean = false) {
            table.addCell(PdfPCell(Phrase(k, label)).apply { paddingTop = 5f; paddingBottom = 5f; borderColor = BaseColor.LIGHT_GRAY })
            table.addCell(PdfPCell(Phrase(v, if (bold) label else value)).apply {
                paddingTop = 5f; paddingBottom = 5f; borderColor = BaseColor.LIGHT_GRAY; horizontalAlignment = Element.ALIGN_RIGHT })
        }
        row("Member", m.fullName.uppercase()); row("Member No", m.custNo); row("National ID", m.nationalId)
        row("Batch No", s.batchNo); row("Account", savingType(s.savingType).name); row("Cut-off date", s.cutOffDate)
        row("Qualifying balance", kes(s.qualifyingBalance)); row("Rate", "${money(s.rate)}%")
        row("Gross interest", kes(f.gross)); row("Withholding tax (${money(s.withholdingTaxPercent)}%)", "- " + kes(f.tax))
        row("Processing fee", "- " + kes(f.fee)); row("Net payout", kes(f.net), bold = true)
        row("Status", if (s.isPosted) "Posted" else "Pending")
        doc.add(table)
        para("Generated on ${LocalDate.now()}. ${c["company_footer"].orEmpty()}",
            Font(Font.FontFamily.HELVETICA, 8f, Font.ITALIC, BaseColor.GRAY), before = 20f)
        doc.close()
        return Reply(200, null, out.toByteArray(), "DividendSlip_${s.year}_${s.batchNo.replace(Regex("[^A-Za-z0-9_-]"), "_")}.pdf")
    }
}

/** Runs the stand-in until the process is killed. Arguments: port [seedFile]. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8000
    val seed = File(args.getOrNull(1) ?: "stubs/seed.json")
    SaccoStubServer(seed).start(port)
    Thread.currentThread().join()
}
