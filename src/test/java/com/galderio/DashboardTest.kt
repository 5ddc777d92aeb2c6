/*
 * Exercises MainActivity's Dashboard for a signed-in member: balances and their masking, the
 * rotating account label, the promotions carousel, pull-to-refresh, and the deposit, withdrawal,
 * mobile loan and dividend slip dialogs. Most tests call dashboard(), tap a tile, fill the
 * AlertDialog that waitForDialog returns and press its buttons, then wait for the toast and the
 * reloaded balances. Every test starts from the same figures, for example savings KES 124,500.00,
 * because AppTest starts a fresh backend and clears preferences before each one. The expected
 * amounts in each test are these starting figures moved by that test's own operations.
 */
package com.galderio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.ui.auth.LoginActivity
import com.galderio.ui.dashboard.DashboardViewModel
import com.galderio.ui.dashboard.MainActivity
import com.galderio.utils.TokenManager
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J6–J10: the Dashboard of a signed-in member, its balances and its action tiles. */
class DashboardTest : AppTest() {
    /**
     * Set by dashboard() or by a test's own sign-in; tv, tap and await all read from it.
     */
    private lateinit var main: MainActivity

    /**
     * Null-safe, so an id that is not laid out yet gives null and await keeps polling instead of
     * throwing.
     */
    private fun tv(id: Int) = main.findViewById<TextView>(id)?.text?.toString()
    private fun tap(id: Int) = main.findViewById<View>(id).performClick()
    /**
     * The timeout message carries the current text, to show how far the screen got.
     */
    private fun await(id: Int, want: String) = waitUntil("$want (now: ${tv(id)})") { tv(id) == want }

    /** Signs in and waits for profile, balances and accounts. */
    private fun dashboard() {
        main = signIn()
        // Profile, balances and accounts arrive separately; waiting on both values means every
        // test starts with the screen filled.
        await(R.id.tvSavingsBalance, "KES 124,500.00")
        await(R.id.tvAccountLabel, "Your Regular Savings balance is")
    }

    /**
     * A lazy depth-first walk that yields v itself first, then each child's subtree in order.
     */
    private fun views(v: View): Sequence<View> = sequenceOf(v) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private fun AlertDialog.press(which: Int) = getButton(which).performClick()
    private fun AlertDialog.field(id: Int) = findViewById<EditText>(id)!!
    /**
     * Types into the first EditText of the dialog in view order, where the code field is expected
     * to be.
     */
    private fun AlertDialog.code(code: String) = views(window!!.decorView).filterIsInstance<EditText>().first().setText(code)
    private fun AlertDialog.text() = allText(window!!.decorView)
    /**
     * Item labels in adapter order, matching the positions that form selects.
     */
    private fun Spinner.items() = (0 until count).map { getItemAtPosition(it).toString() }

    /** Opens [tile]'s dialog and fills the account/product and amount. */
    private fun form(tile: Int, title: String, spinner: Int, pos: Int, amountId: Int, amount: String): AlertDialog {
        tap(tile)
        val d = waitForDialog(title)
        // pos indexes the spinner's items as listed in the tests, for example 1 for Member
        // Deposits.
        d.findViewById<Spinner>(spinner)!!.setSelection(pos)
        d.field(amountId).setText(amount)
        return d
    }

    @Test
    fun dashboardShowsBalancesRotatesHeroCarouselMasksAndRefreshes() {
        dashboard()
        assertEquals("Hello, Mary 👋", tv(R.id.tvWelcome))
        assertEquals("A/C No: 1001", tv(R.id.tvCustNo))
        // The total shows one account at a time, starting with the first account, at KES
        // 25,000.00.
        assertEquals("KES 20,596.86", tv(R.id.tvLoanBalance))
        assertEquals("KES 25,000.00", tv(R.id.tvTotalBalance))
        // At 14 s the first account is still shown.
        idleFor(14_000)
        assertEquals("KES 25,000.00", tv(R.id.tvTotalBalance))
        // The clock moves in small steps so that the 15 s timer and the fade that follows it both run.
        for (step in 1..170) if (tv(R.id.tvTotalBalance) == "KES 25,000.00") idleFor(100)
        // The label and total have moved on to the second account, at KES 86,000.00.
        assertEquals("Your Member Deposits balance is", tv(R.id.tvAccountLabel))
        assertEquals("KES 86,000.00", tv(R.id.tvTotalBalance))

        // A freshly opened Dashboard starts on the 3 fallback slides (100 laps each), then the 2 promotions.
        var fallbackPages = -1
        // Registered before the Dashboard is recreated, so it sees the new pager when its view is
        // created. At that point the adapter still holds the fallback slides. The false flag
        // limits it to the activity's own fragments.
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                v.findViewById<ViewPager2>(R.id.carouselPager)?.let { fallbackPages = it.adapter!!.itemCount }
            }
        }, false)
        // Leaving for Accounts and coming back builds a new Dashboard fragment.
        tap(R.id.nav_accounts); tap(R.id.nav_dashboard)
        waitUntil("new dashboard") { fallbackPages != -1 }
        // 3 fallback slides times 100 laps gives 300 pages.
        assertEquals(300, fallbackPages)
        val pager = main.findViewById<ViewPager2>(R.id.carouselPager)
        // 2 promotions times 100 laps gives 200 pages; the promotion text proves the swap
        // happened.
        waitUntil("promotions") { pager.adapter!!.itemCount == 200 && allText(pager).contains("Dividends of 10% declared") }
        // The pager starts at page 100, the first promotion of a middle lap, rather than page 0.
        assertEquals(100, pager.currentItem)
        idleFor(15_800)
        // After 15.8 s it has advanced exactly one page.
        assertEquals(101, pager.currentItem)

        // The eye masks every balance, and the choice outlives a restart of the app.
        await(R.id.tvSavingsBalance, "KES 124,500.00")
        tap(R.id.btnToggleBalance)
        // All three figures are masked, and the label drops the account name.
        assertEquals(listOf("••••••", "••••••", "••••••", "Your balance is"),
            listOf(tv(R.id.tvSavingsBalance), tv(R.id.tvLoanBalance), tv(R.id.tvTotalBalance), tv(R.id.tvAccountLabel)))
        waitUntil("hidden saved") { runBlocking { TokenManager(app).getBalancesHidden() } }
        // A full restart through the splash shows that the masked choice is read back from
        // storage.
        main = follow(splashToEnd(), MainActivity::class.java)
        await(R.id.tvWelcome, "Hello, Mary 👋")
        await(R.id.tvSavingsBalance, "••••••")
        await(R.id.tvTotalBalance, "••••••")
        tap(R.id.btnToggleBalance)
        await(R.id.tvSavingsBalance, "KES 124,500.00")

        // A deposit made elsewhere shows after pulling the Dashboard down.
        val tm = TokenManager(app)
        // The deposit goes straight through the repository, bypassing the screen, so only a
        // refresh can reveal it.
        runBlocking { SaccoRepository(RetrofitClient.getInstance(tm, app), tm).makeDeposit("1001", "regular", "1000", "Cash") }
        val swipe = main.findViewById<ViewGroup>(R.id.swipeRefresh)
        pullToRefresh(swipe)
        // 124,500 plus the 1,000 deposit gives 125,500.
        await(R.id.tvSavingsBalance, "KES 125,500.00")
        assertFalse((swipe as SwipeRefreshLayout).isRefreshing)
    }

    @Test
    fun depositSendsMpesaPromptWithAccountReferenceAndReloadsBalance() {
        dashboard()
        val d = form(R.id.btnPay, "Deposit via M-Pesa", R.id.spinnerAccount, 1, R.id.etAmount, "500")
        // The deposit list offers the loan account as well, unlike the withdrawal list.
        assertEquals(listOf("001 - Regular Savings (KES)", "002 - Member Deposits (KES)", "003 - Holiday Savings (KES)",
            "LN260041 - Development Loan (KES)"), d.findViewById<Spinner>(R.id.spinnerAccount)!!.items())
        d.press(AlertDialog.BUTTON_POSITIVE)
        // The toast names the account reference built for member 1001, and Member Deposits moves
        // from 86,000 to 86,500.
        waitForToast(main, "M-Pesa payment of KES 500.00 received for 1001MD. Member Deposits balance is now KES 86,500.00")
        // The savings figure rises by the same 500, from 124,500 to 125,000.
        await(R.id.tvSavingsBalance, "KES 125,000.00")
    }

    @Test
    fun viewModelDepositAndPaymentReachTheirEndpoints() {
        dashboard()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // ViewModelProvider returns the DashboardViewModel already kept in the fragment's store,
        // so its results reach the screen being shown. The factory is used only when no instance
        // exists.
        val vm = ViewModelProvider(fragment.viewModelStore, ViewModelProvider.NewInstanceFactory())[DashboardViewModel::class.java]
        vm.makeDeposit("1001", "holiday", "200", "Cash deposit")
        waitForToast(main, "Deposit of KES 200.00 to Holiday Savings completed successfully")
        // 124,500 plus 200 gives 124,700, and the payment of 300 then brings it to 125,000.
        await(R.id.tvSavingsBalance, "KES 124,700.00")
        vm.makePayment("1001", "regular", "300", "Counter payment")
        waitForToast(main, "Payment of KES 300.00 to Regular Savings completed successfully")
        await(R.id.tvSavingsBalance, "KES 125,000.00")
    }

    @Test
    fun formsRefuseBadInputBeforeAnyCall() {
        dashboard()
        // An empty or zero amount is refused before any request is made.
        for (amount in listOf("", "0")) {
            form(R.id.btnPay, "Deposit via M-Pesa", R.id.spinnerAccount, 0, R.id.etAmount, amount).press(AlertDialog.BUTTON_POSITIVE)
            waitForToast(main, "Enter a valid amount")
            // Lets the toast expire, so the next identical message cannot match the old one.
            idleFor(4000)
        }
        // The backend would answer each of these with its own message; the app's own comes first.
        for ((amount, period, msg) in listOf(Triple("60000", "3", "Amount exceeds available limit of KES 50,000.00"),
                Triple("5000", "0", "Enter loan period in months"), Triple("5000", "4", "Period cannot exceed 3 months"))) {
            val d = form(R.id.btnApplyLoan, "Apply for Mobile Loan", R.id.spinnerLoanType, 0, R.id.etLoanAmount, amount)
            d.field(R.id.etLoanPeriod).setText(period)
            d.press(AlertDialog.BUTTON_POSITIVE)
            waitForToast(main, msg)
        }
        // Neither balance moved, so none of the refused forms reached the backend.
        assertEquals("KES 124,500.00", tv(R.id.tvSavingsBalance))
        assertEquals("KES 20,596.86", tv(R.id.tvLoanBalance))
    }

    @Test
    fun withdrawalQuotesThenSendsWithCodeAndDebits() {
        dashboard()
        val d = form(R.id.btnWithdraw, "Withdraw to M-Pesa", R.id.spinnerAccount, 0, R.id.etAmount, "1000")
        // Only the three savings accounts can be withdrawn from.
        assertEquals(listOf("001 - Regular Savings (KES)", "002 - Member Deposits (KES)", "003 - Holiday Savings (KES)"),
            d.findViewById<Spinner>(R.id.spinnerAccount)!!.items())
        d.press(AlertDialog.BUTTON_POSITIVE)
        val quote = waitForDialog("Confirm Withdrawal")
        // Fee 15, plus excise duty of 20% of that fee (3), makes charges of 18, so the debit is
        // 1,000 + 18 = 1,018.
        for (line in listOf("Amount: KES 1,000.00", "Fee: KES 15.00", "Excise Duty (20%): KES 3.00", "Total charges: KES 18.00",
                "You receive: KES 1,000.00", "Debit: KES 1,018.00")) assertTrue(line, quote.text().contains(line))
        assertEquals("Send to M-Pesa", quote.getButton(AlertDialog.BUTTON_POSITIVE).text)
        quote.press(AlertDialog.BUTTON_POSITIVE)
        val otp = waitForDialog("A confirmation code has been sent")
        otp.code(server.lastOtp("1001", "withdraw")!!)
        assertEquals("Confirm & Send", otp.getButton(AlertDialog.BUTTON_POSITIVE).text)
        otp.press(AlertDialog.BUTTON_POSITIVE)
        waitForToast(main, "Withdrawal successful: KES 1,000.00 sent to M-Pesa")
        // 124,500 minus the 1,018 debit gives 123,482.
        await(R.id.tvSavingsBalance, "KES 123,482.00")
    }

    @Test
    fun withdrawalOverBalanceOrWithWrongCodeGoesNoFurther() {
        dashboard()
        // Item 2 is Holiday Savings. A 13,500 withdrawal with 66 in charges debits 13,566, more
        // than it holds.
        form(R.id.btnWithdraw, "Withdraw to M-Pesa", R.id.spinnerAccount, 2, R.id.etAmount, "13500").press(AlertDialog.BUTTON_POSITIVE)
        val short = waitForDialog("Insufficient Balance")
        assertTrue(short.text().contains("Debit: KES 13,566.00"))
        assertEquals("OK", short.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // The shortfall dialog has only OK, so it offers no way to go on.
        assertEquals(View.GONE, short.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)

        short.press(AlertDialog.BUTTON_POSITIVE)
        form(R.id.btnWithdraw, "Withdraw to M-Pesa", R.id.spinnerAccount, 0, R.id.etAmount, "1000").press(AlertDialog.BUTTON_POSITIVE)
        waitForDialog("Debit: KES 1,018.00").press(AlertDialog.BUTTON_POSITIVE)
        val otp = waitForDialog("A confirmation code has been sent")
        // Picks whichever of two codes differs from the real one, so the code is always wrong.
        otp.code(if (server.lastOtp("1001", "withdraw") == "000000") "111111" else "000000")
        otp.press(AlertDialog.BUTTON_POSITIVE)
        waitForToast(main, "Invalid verification code")
        idleFor(1000)
        // Balances are unchanged after the failed confirmation.
        assertEquals("KES 124,500.00", tv(R.id.tvSavingsBalance))
    }

    @Test
    fun mobileLoanListsProductsQuotesAndDisbursesWithCode() {
        dashboard()
        val d = form(R.id.btnApplyLoan, "Apply for Mobile Loan", R.id.spinnerLoanType, 1, R.id.etLoanAmount, "10000")
        val limit = d.findViewById<TextView>(R.id.tvLimitInfo)!!
        assertEquals(listOf("Mobile Boost Loan", "Salary Advance"), d.findViewById<Spinner>(R.id.spinnerLoanType)!!.items())
        // The limit text follows the selected product: first Salary Advance, then Mobile Boost
        // after the switch.
        waitUntil("salary advance limit") {
            limit.text.toString() == "Limit: KES 100,000.00 | Max: 6 months\nCharges: Appraisal Fee KES 250.00, Loan Insurance 1.00%"
        }
        d.findViewById<Spinner>(R.id.spinnerLoanType)!!.setSelection(0)
        waitUntil("mobile boost limit") { limit.text.toString() == "Limit: KES 50,000.00 | Max: 3 months\nCharges: Processing Fee 3.00%" }
        d.field(R.id.etLoanPeriod).setText("3")
        d.field(R.id.etLoanPurpose).setText("Stock")
        d.press(AlertDialog.BUTTON_POSITIVE)
        val quote = waitForDialog("Loan Charges Breakdown")
        // A 3% processing fee on 10,000 is 300, so the member receives 9,700.
        for (line in listOf("Principal: KES 10,000.00", "• Processing Fee (3.00%): KES 300.00", "Total charges: KES 300.00",
                "You receive: KES 9,700.00")) assertTrue(line, quote.text().contains(line))
        quote.press(AlertDialog.BUTTON_POSITIVE)
        val otp = waitForDialog("Confirm Loan Application")
        otp.code(server.lastOtp("1001", "loan")!!)
        assertEquals("Confirm & Disburse", otp.getButton(AlertDialog.BUTTON_POSITIVE).text)
        otp.press(AlertDialog.BUTTON_POSITIVE)
        waitForToast(main, "approved successfully. KES 9,700.00 credited to Regular Savings")
        // The loan grows by the full principal: 20,596.86 plus 10,000 gives 30,596.86.
        await(R.id.tvLoanBalance, "KES 30,596.86")
        // Savings gain only the net amount: 124,500 plus 9,700 gives 134,200.
        assertEquals("KES 134,200.00", tv(R.id.tvSavingsBalance))
        tap(R.id.nav_accounts)
        // The Accounts tab shows the same new loan total.
        await(R.id.tvLoanTotal, "KES 30,596.86")
    }

    @Test
    fun dividendSlipIsSavedToDownloadsAsPdfAndOfferedToViewer() {
        dashboard()
        // Robolectric writes to this URI are captured in bytes, on the expectation that the slip's
        // insert into Downloads gets row 1.
        val saved = Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1")
        val bytes = ByteArrayOutputStream()
        shadowOf(main.contentResolver).registerOutputStream(saved, bytes)
        tap(R.id.btnDividendSlip)
        val list = waitForDialog("Your Dividend Slips").listView
        assertEquals(listOf("2025 · Member Deposits\nNet: KES 5,460.00", "2024 · Member Deposits\nNet: KES 4,096.75"),
            (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // Clicking the first row, the 2025 slip, saves it and opens the viewer.
        list.performItemClick(null, 0, 0)
        waitForToast(main, "Saved to Downloads/DividendSlip_2025_DIV_2025_01.pdf")
        @Suppress("DEPRECATION") val values = shadowOf(main.contentResolver).insertStatements.single().contentValues
        assertEquals("DividendSlip_2025_DIV_2025_01.pdf", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        assertEquals("Download", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        val pdf = String(bytes.toByteArray(), Charsets.ISO_8859_1)
        // Only the PDF header and end marker are checked, not the content.
        assertTrue(pdf.startsWith("%PDF-") && pdf.trimEnd().endsWith("%%EOF"))
        // The app offers a chooser wrapping a VIEW intent for the saved file as application/pdf.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(saved, view.data)
        assertEquals("application/pdf", view.type)
    }

    @Test
    fun memberWithoutSlipsIsToldSo() {
        val login = follow(splashToEnd(), LoginActivity::class.java)
        // Member 1002 signs in with a one-time code, then has no slips, so the list dialog is
        // replaced by a message.
        login.findViewById<View>(R.id.tvToggleMode).performClick()
        login.findViewById<TextView>(R.id.etCustNo).text = "1002"
        login.findViewById<View>(R.id.btnLogin).performClick()
        val d = waitForDialog("Enter Verification Code")
        d.code(server.lastOtp("1002", "login")!!)
        d.press(AlertDialog.BUTTON_POSITIVE)
        main = follow(login, MainActivity::class.java)
        await(R.id.tvWelcome, "Hello, Brian 👋")
        tap(R.id.btnDividendSlip)
        waitForDialog("You don't have any dividend slips yet.")
    }
}
