/*
 * Drives the signed-in app against the test server from AppTest, one scenario per test:
 * transaction tabs, statement preview and PDF download, the account list and one account's
 * statement, profile and logout, a member with no history, and a stopped server. Screens are
 * reached by taps and bottom-navigation changes, and each check waits through waitUntil because
 * screens fill in after network calls. The rows helper forces RecyclerView layout so bound rows
 * exist. The download helper captures the saved PDF through the shadow content resolver and reads
 * its text back with iText. The default locale is changed only inside openStatement and is
 * restored there.
 */
package com.galderio

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.ui.auth.LoginActivity
import com.galderio.ui.dashboard.MainActivity
import com.galderio.utils.TokenManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.Locale

/** J11–J14: transactions, statements, accounts, profile and logout, from a signed-in start. */
class ScreensTest : AppTest() {

    /**
     * RecyclerView creates child views only when laid out, so each poll measures it at 1080 px
     * wide and up to 6000 px high, then lays it out, until it has children. Only rows that fit in
     * that height are returned, which can be fewer than the adapter's item count.
     */
    private fun rows(rv: RecyclerView): List<View> {
        waitUntil("rows") {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 1080, rv.measuredHeight)
            rv.childCount > 0
        }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * isShown is true only when the view and all its ancestors are visible, and a view that cannot
     * be found keeps the wait going.
     */
    private fun Activity.waitFor(id: Int) = waitUntil("view $id") { findViewById<View>(id)?.isShown == true }
    /**
     * Setting the selected item runs the same selection listener as tapping it.
     */
    private fun Activity.nav(item: Int) { findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = item }

    /** Text of the statement preview tables (below tvStatementPreview). */
    private fun preview(a: Activity) =
        a.findViewById<View>(android.R.id.content).findViewWithTag<View>("previewContainer")?.let { allText(it) }.orEmpty()

    /** Dashboard "Statement" and one of its two options. */
    private fun openStatement(main: MainActivity, option: Int, locale: Locale = Locale.getDefault()) {
        main.waitFor(R.id.btnStatement)
        main.click(R.id.btnStatement)
        val d = waitForDialog("Account Statement")
        // The statement screen is made in the device's locale; the stand-in keeps its own.
        val default = Locale.getDefault()
        Locale.setDefault(locale)
        // The click is what builds the statement screen, so the locale must be set around it. The
        // finally block restores the default even if the click throws, so later code keeps its
        // locale.
        try { d.listView.performItemClick(null, option, 0) } finally { Locale.setDefault(default) }
        main.waitFor(R.id.btnFetch)
    }

    /**
     * Month m is zero-based, as DatePickerDialog.updateDate takes it: 11 yields December, as the
     * "20 Dec 2026" assertion shows.
     */
    private fun pickDate(a: Activity, button: Int, y: Int, m: Int, d: Int) {
        a.click(button)
        waitUntil("date picker") { latestDialog() is DatePickerDialog }
        (latestDialog() as DatePickerDialog).apply { updateDate(y, m, d); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        // Waiting for the dialog to close keeps the next pickDate from finding this picker as the
        // latest dialog.
        waitUntil("date picker closed") { latestDialog() == null }
    }

    /** Taps Download and returns the text of the PDF that reached Downloads (MediaStore). */
    private fun download(a: Activity): String {
        waitUntil("download enabled") { a.findViewById<View>(R.id.btnDownload).isEnabled }
        val downloads = ByteArrayOutputStream()
        // Starting the id counter at 0 makes the app's Downloads insert come back as the URI
        // ending in /1, so the bytes written there land in this buffer.
        shadowOf(a.contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(a.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), downloads)
        // FileProvider caches its roots statically, but each test has its own storage directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        a.click(R.id.btnDownload)
        // Waiting for the button as well as the bytes keeps the PDF from being read while the save
        // is still in progress.
        waitUntil("PDF in Downloads") { downloads.size() > 0 && a.findViewById<View>(R.id.btnDownload).isEnabled }
        val name = shadowOf(a.contentResolver).insertStatements.last().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        assertTrue(name, name.endsWith(".pdf"))
        val reader = PdfReader(downloads.toByteArray())
        // Page texts are joined with newlines, so a phrase split across two pages will not match.
        return (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor.getTextFromPage(reader, it) }
    }

    @Test
    fun transactionsListSavingsAndLoans() {
        val main = signIn()
        main.waitFor(R.id.btnTransactions)
        main.click(R.id.btnTransactions)
        main.waitFor(R.id.rvTransactions)
        val rv = main.findViewById<RecyclerView>(R.id.rvTransactions)
        val savings = rows(rv)
        assertEquals(20, savings.size)
        // The first two rows carry the same amount, so only sign and colour tell the credit from
        // the debit.
        val credit = savings[0]
        assertEquals("Monthly contribution - checkoff", credit.text(R.id.tvDesc))
        assertEquals("25 Nov 2026", credit.text(R.id.tvDate))
        assertTrue(credit.text(R.id.tvRef).startsWith("TRN"))
        assertEquals("+KES 4,000.00", credit.text(R.id.tvAmount))
        assertEquals(main.getColor(R.color.green_500), credit.findViewById<TextView>(R.id.tvAmount).currentTextColor)
        val debit = savings[1]
        assertEquals("Withdrawal to M-Pesa", debit.text(R.id.tvDesc))
        assertEquals("-KES 4,000.00", debit.text(R.id.tvAmount))
        assertEquals(main.getColor(R.color.red_500), debit.findViewById<TextView>(R.id.tvAmount).currentTextColor)

        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Tab 1 shows loan transactions in the same RecyclerView.
        tabs.selectTab(tabs.getTabAt(1))
        val loans = rows(rv)
        assertEquals(13, loans.size)
        assertEquals("Loan repayment - checkoff", loans[0].text(R.id.tvDesc))
        assertEquals("+KES 3,553.95", loans[0].text(R.id.tvAmount))
        assertEquals("Interest - November", loans[1].text(R.id.tvDesc))
        // An interest line counts as a debit and shows red, while a repayment shows with a plus.
        assertEquals(main.getColor(R.color.red_500), loans[1].findViewById<TextView>(R.id.tvAmount).currentTextColor)
        assertFalse(main.findViewById<View>(R.id.tvEmpty).isShown)

        // A refresh that fails keeps the list it had.
        server.stop()
        pullToRefresh(main.findViewById(R.id.swipeRefresh))
        waitUntil("loading ended") { !main.findViewById<View>(R.id.progressBar).isShown }
        assertTrue(rv.isShown)
    }

    @Test
    fun fullStatementPreviewsAndDownloadsConsolidatedPdf() {
        val main = signIn()
        // Option 0 opens the full statement, and the expected texts below keep Western digits and
        // comma grouping under this locale.
        openStatement(main, 0, Locale.forLanguageTag("ar"))     // Arabic-Indic digits on screen
        assertEquals("Full Account Statement", main.text(R.id.tvTitle))
        // Summary balances and preview tables fill in separately, so the wait needs both.
        waitUntil("statement and summary") { main.text(R.id.tvSavingsBalance).isNotEmpty() && preview(main).contains("Closing Balance") }
        assertEquals("Mary Kamau", main.text(R.id.tvName))
        assertEquals("1001", main.text(R.id.tvCustNo))
        assertEquals("mary.kamau@example.co.ke", main.text(R.id.tvEmail))
        assertEquals("0712345678", main.text(R.id.tvPhone))
        assertEquals("KES 124,500.00", main.text(R.id.tvSavingsBalance))
        assertEquals("KES 20,596.86", main.text(R.id.tvLoanBalance))
        val p = preview(main)
        // Each assertion carries the searched text as its message, so a failure names what is
        // missing.
        for (s in listOf("Regular Savings", "Member Deposits", "Holiday Savings", "Development Loan", "Balance B/F",
                "Salary - Ministry of Education", "KES 35,000.00", "Closing Balance", "KES 25,000.00", "KES 86,000.00"))
            assertTrue(s, p.contains(s))

        // Registering an activity that views application/pdf gives the app a viewer to offer once
        // the file is saved.
        val viewer = ComponentName("pdf.viewer", "pdf.viewer.View")
        shadowOf(app.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(app.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("application/pdf")
        })
        val pdf = download(main)
        // The PDF shows the member's full upper-case name where the screen shows the short form.
        for (s in listOf("CONSOLIDATED MEMBER STATEMENT", "MARY WANJIKU KAMAU", "1001", "Regular Savings", "Development Loan",
                "Salary - Ministry of Education", "Loan repayment - checkoff"))
            assertTrue(s, pdf.contains(s))
        waitUntil("viewer offered") { shadowOf(main).peekNextStartedActivity() != null }
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a view intent for a content URI under the app's FileProvider
        // authority. It is typed as PDF and grants read access, so another app can open the file
        // through the provider.
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.galderio.provider", view.data!!.authority)
        assertEquals("application/pdf", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun pdfShortcutFallsBackToBalanceSummaryWhenRangeIsRejected() {
        val main = signIn()
        // Option 1 still opens the full statement screen, as the title check shows.
        openStatement(main, 1)
        assertEquals("Full Account Statement", main.text(R.id.tvTitle))
        waitUntil("customer") { main.text(R.id.tvName).isNotEmpty() }
        // With zero-based months the range is 20 Dec to 1 Dec 2026, so the from date is after the
        // to date.
        pickDate(main, R.id.btnFromDate, 2026, 11, 20)
        pickDate(main, R.id.btnToDate, 2026, 11, 1)
        assertEquals("From: 20 Dec 2026", main.text(R.id.btnFromDate))
        assertEquals("To: 01 Dec 2026", main.text(R.id.btnToDate))
        main.click(R.id.btnFetch)
        // The server's rejection text reaches the user as a toast.
        waitForToast(main, "from_date must not be after to_date")
        // After the rejection the download still produces a PDF, built from the balance summary
        // and carrying both totals.
        val pdf = download(main)
        for (s in listOf("CONSOLIDATED MEMBER STATEMENT", "MARY WANJIKU KAMAU", "Regular", "Loan LN260041", "Interest - November",
                "124,500.00", "20,596.86"))
            assertTrue(s, pdf.contains(s))
        waitForToast(main, "PDF saved to Downloads")
    }

    @Test
    fun accountsListTotalsAndOpenOneAccountStatement() {
        val main = signIn()
        main.nav(R.id.nav_accounts)
        main.waitFor(R.id.rvAccounts)
        val r = rows(main.findViewById(R.id.rvAccounts))
        assertEquals(4, r.size)
        assertEquals("Regular Savings", r[0].text(R.id.tvAccountName))
        assertEquals("A/C 1001-001", r[0].text(R.id.tvAccountCode))
        assertEquals("KES 25,000.00", r[0].text(R.id.tvBalance))
        assertEquals("SAVINGS", r[0].text(R.id.tvAccountType))
        val loan = r[3]
        assertEquals("Development Loan", loan.text(R.id.tvAccountName))
        assertTrue(loan.text(R.id.tvAccountCode).startsWith("LN260041"))
        assertEquals("KES 20,596.86", loan.text(R.id.tvBalance))
        assertEquals("LOAN", loan.text(R.id.tvAccountType))
        // The header totals read 124,500.00 for savings and 20,596.86 for loans, matching the
        // balances on the statement screen.
        assertEquals("KES 124,500.00", main.text(R.id.tvSavingsTotal))
        assertEquals("KES 20,596.86", main.text(R.id.tvLoanTotal))

        // Tapping a loan row opens that account's own statement screen.
        loan.performClick()
        main.waitFor(R.id.btnFetch)
        assertEquals("Development Loan Statement", main.text(R.id.tvTitle))
        waitUntil("preview") { preview(main).contains("Closing Balance") }
        assertFalse(preview(main).contains("Interest"))     // this month only: no lines yet
        // Month 5 is June, so the range now starts at 1 Jun 2026 and reaches back to the loan
        // disbursement.
        pickDate(main, R.id.btnFromDate, 2026, 5, 1)
        main.click(R.id.btnFetch)
        waitUntil("lines") { preview(main).contains("Loan disbursement") }
        val p = preview(main)
        for (s in listOf("Balance B/F", "KES 40,000.00", "KES 40,400.00", "Interest - November", "Closing Balance", "KES 20,596.86"))
            assertTrue(s, p.contains(s))
        val pdf = download(main)
        for (s in listOf("ACCOUNT STATEMENT", "MARY WANJIKU KAMAU", "Development Loan", "Loan disbursement", "20,596.86"))
            assertTrue(s, pdf.contains(s))
        waitForToast(main, "PDF saved to Downloads")
    }

    @Test
    fun profileShowsMemberKinGuarantorsAndLogsOut() {
        val main = signIn()
        main.nav(R.id.nav_profile)
        main.waitFor(R.id.btnLogout)
        // Waiting on the name shows that the profile data has arrived, not just the layout.
        waitUntil("profile") { main.text(R.id.tvFullName) == "Mary Kamau" }
        assertEquals("Customer #1001", main.text(R.id.tvUsername))
        assertEquals("mary.kamau@example.co.ke", main.text(R.id.tvEmail))
        assertEquals("0712345678", main.text(R.id.tvPhone))
        assertEquals("Ordinary Member", main.text(R.id.tvRole))
        assertEquals("Member since: 2019-03-15", main.text(R.id.tvMemberSince))
        val kins = rows(main.findViewById(R.id.rvKins))
        assertEquals("John Mwangi Kamau", kins[0].text(R.id.tvKinName))
        assertEquals("Spouse", kins[0].text(R.id.tvKinRelation))
        // A kin without a phone shows a dash.
        assertEquals("—", kins[1].text(R.id.tvKinPhone))
        val guarantors = rows(main.findViewById(R.id.rvGuarantors)).map { it.text(R.id.tvGuarantorName) }
        assertEquals(listOf("Peter Mwangi Njoroge", "Faith Chebet Koech"), guarantors)
        val guarantees = rows(main.findViewById(R.id.rvGuarantees))
        assertEquals("Peter Mwangi Njoroge", guarantees[0].text(R.id.tvGuarantorName))
        assertTrue(guarantees[0].text(R.id.tvGuarantorLoanInfo).startsWith("LN250118"))

        main.click(R.id.btnLogout)
        // Logout asks for confirmation first, and the positive button goes ahead.
        waitForDialog("Are you sure you want to logout?").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        follow(main, LoginActivity::class.java)
        assertTrue(main.isFinishing)
        // A new TokenManager on the same application context shows that the session was cleared.
        assertFalse(runBlocking { TokenManager(app).isLoggedIn() })
        // A new start from the splash screen also lands on login, so the logout outlasts the
        // activity.
        follow(splashToEnd(), LoginActivity::class.java)
    }

    @Test
    fun memberWithoutHistorySeesEmptyTexts() {
        val login = follow(splashToEnd(), LoginActivity::class.java)
        login.findViewById<TextView>(R.id.etCustNo).text = "1002"
        // The toggle switches sign-in to the mode that asks for a verification code.
        login.click(R.id.tvToggleMode)
        login.click(R.id.btnLogin)
        val d = waitForDialog("Enter Verification Code")
        // Searches the dialog's view tree depth first and returns the first EditText it meets, or
        // null.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        // The code is the server's record of the last one sent to customer 1002 for login.
        edit(d.window!!.decorView)!!.setText(server.lastOtp("1002", "login"))
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val main = follow(login, MainActivity::class.java)

        main.waitFor(R.id.btnTransactions)
        main.click(R.id.btnTransactions)
        main.waitFor(R.id.tvEmpty)
        assertEquals("No transactions found", main.text(R.id.tvEmpty))
        // A deposit made elsewhere shows after pulling the empty list down.
        val tm = TokenManager(app)
        // The deposit goes straight through the repository with the same token store, so the
        // screen learns of it only by refreshing.
        runBlocking { SaccoRepository(RetrofitClient.getInstance(tm, app), tm).makeDeposit("1002", "regular", "1000", "Cash") }
        pullToRefresh(main.findViewById(R.id.swipeRefresh))
        val rv = main.findViewById<RecyclerView>(R.id.rvTransactions)
        waitUntil("deposit listed") { rv.adapter!!.itemCount == 1 }
        assertTrue(rv.isShown)
        assertFalse(main.findViewById<View>(R.id.tvEmpty).isShown)
        main.findViewById<TabLayout>(R.id.tabLayout).let { it.selectTab(it.getTabAt(1)) }
        // The loans tab stays empty for this member.
        assertTrue(main.findViewById<View>(R.id.tvEmpty).isShown)
        assertEquals("No transactions found", main.text(R.id.tvEmpty))

        main.nav(R.id.nav_accounts)
        main.waitFor(R.id.rvAccounts)
        assertEquals(1, rows(main.findViewById(R.id.rvAccounts)).size)
        // With no loan account the loan total shows KES 0.00.
        assertEquals("KES 13,500.00", main.text(R.id.tvSavingsTotal))
        assertEquals("KES 0.00", main.text(R.id.tvLoanTotal))

        main.nav(R.id.nav_profile)
        main.waitFor(R.id.tvNoGuarantees)
        assertEquals("Customer #1002", main.text(R.id.tvUsername))
        assertTrue(main.findViewById<View>(R.id.tvNoKins).isShown)
        assertTrue(main.findViewById<View>(R.id.tvNoGuarantors).isShown)
        assertFalse(main.findViewById<View>(R.id.rvGuarantees).isShown)
    }

    @Test
    fun screensReportAnUnreachableBackend() {
        val main = signIn()
        main.waitFor(R.id.btnStatement)
        // The server stops only after the dashboard is shown, so sign-in has succeeded and later
        // screens meet a dead backend.
        server.stop()
        main.nav(R.id.nav_accounts)
        main.waitFor(R.id.tvEmpty)
        assertTrue(main.text(R.id.tvEmpty).startsWith("Network error"))

        main.nav(R.id.nav_profile)
        waitUntil("profile error") { main.text(R.id.tvFullName) == "Could not load profile" }
        // When the profile fails to load, the guarantors section is hidden.
        waitUntil("sections hidden") { !main.findViewById<View>(R.id.tvGuarantorsHeader).isShown }

        main.nav(R.id.nav_dashboard)
        openStatement(main, 0)
        // The button is enabled once the failed loads end, so the tap is not blocked.
        waitUntil("loads ended") { main.findViewById<View>(R.id.btnDownload).isEnabled }
        main.click(R.id.btnDownload)
        // The PDF needs the profile, so with the profile missing the download stops with this
        // toast.
        waitForToast(main, "Profile not loaded")
    }
}
