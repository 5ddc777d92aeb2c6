/*
 * Drives the app's sign-in paths under Robolectric against the backend that AppTest starts fresh
 * for each test: launch routing, PIN sign-in, one-time-code sign-in, PIN reset and account
 * activation. Each test reaches LoginActivity through splashToEnd, types into views by id, presses
 * buttons, then waits for the toast, dialog or started activity that follows. Codes are never
 * typed from memory. They are read back with server.lastOtp by member number and purpose ("login",
 * "reset", "onboard"), and wrong derives a code that must fail. Stored state is checked through a
 * TokenManager over the same preferences store that AppTest clears before each test.
 */
package com.galderio

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galderio.ui.auth.LoginActivity
import com.galderio.ui.auth.OnboardStep1Activity
import com.galderio.ui.auth.OnboardStep2Activity
import com.galderio.ui.auth.OnboardStep3Activity
import com.galderio.ui.auth.SplashActivity
import com.galderio.ui.dashboard.MainActivity
import com.galderio.utils.TokenManager
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.SaccoStubServer

/** Jobs J1–J5: launch, PIN and one-time-code sign-in, PIN reset, account activation. */
class AuthFlowsTest : AppTest() {
    /**
     * A getter, so each use builds a new TokenManager on the application; all of them share the
     * one preferences store.
     */
    private val tm get() = TokenManager(app)
    /**
     * Company name the backend reports; the launch test waits for it to replace the stored name.
     */
    private val backendName = "Umoja Savings & Credit Cooperative"

    /**
     * These helpers read through findViewById, so an id missing from the current layout throws
     * here rather than failing an assertion.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) { findViewById<TextView>(id).text = s }
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Waits for [from] to start [expected] and checks it, without starting it. */
    private fun expectStarted(from: Activity, expected: Class<*>) {
        // Peeking does not consume the intent, so the wait can repeat; nextStartedActivity then
        // removes it. Unlike follow, this never launches the activity.
        waitUntil("${expected.simpleName} started") { shadowOf(from).peekNextStartedActivity() != null }
        assertEquals(expected.name, shadowOf(from).nextStartedActivity.component!!.className)
    }

    /**
     * Depth-first in child order, which is the order that fill pairs values with fields.
     */
    private fun edits(v: View): List<EditText> = when (v) {
        is EditText -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Types [values] into the dialog's fields and presses [button]. */
    private fun AlertDialog.fill(vararg values: String, button: Int = AlertDialog.BUTTON_POSITIVE) {
        // zip stops at the shorter list. Extra fields keep their text, so fill() with no values
        // just presses the button, as step 1 of the PIN reset needs.
        edits(window!!.decorView).zip(values).forEach { (e, s) -> e.setText(s) }
        getButton(button).performClick()
    }

    /**
     * Adds one to each digit modulo 10, so every position differs from the real code; for example
     * "123459" becomes "234560". Only digit strings are expected.
     */
    private fun wrong(code: String) = code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")

    private fun login(): LoginActivity = follow(splashToEnd(), LoginActivity::class.java)

    @Test
    fun launchShowsStoredNameThenRoutesBySignInAndRefreshesCompany() {
        // Kept because the backend is stopped next, and the new one must listen on the port that
        // BuildConfig.BASE_URL points the app at.
        val port = URI(BuildConfig.BASE_URL).port
        // With no backend, the splash can only show the stored name and route by the stored
        // tokens.
        server.stop()
        // Saved tokens make this first launch route to MainActivity rather than LoginActivity.
        runBlocking { tm.saveCompanyInfo("Old Sacco", "", ""); tm.saveTokens("a", "r") }
        val splash = launchApp<SplashActivity>()
        waitUntil("stored name") { splash.text(R.id.tvSplashName) == "Old Sacco" }
        idleFor(1800)
        expectStarted(splash, MainActivity::class.java)

        // With the tokens gone, the second launch must route to LoginActivity.
        runBlocking { tm.clearTokens() }
        server = SaccoStubServer().start(port)
        val again = launchApp<SplashActivity>()
        // The relaunch fetches the company name and stores it, and the login screen then shows the
        // fresh value.
        waitUntil("company refresh") { runBlocking { tm.getCompanyName() } == backendName }
        idleFor(1800)
        val login = follow(again, LoginActivity::class.java)
        waitUntil("login company name") { login.text(R.id.tvCompanyName) == backendName }
    }

    @Test
    fun pinSignInRemembersMemberUntilChanged() {
        val first = login()
        first.type(R.id.etCustNo, "1001"); first.type(R.id.etPin, "1234"); first.click(R.id.btnLogin)
        expectStarted(first, MainActivity::class.java)
        runBlocking { tm.clearTokens() } // signed out, as after logout
        // A new LoginActivity fills the remembered member number asynchronously, hence the wait
        // before checking it.
        val login = login()
        val custNo = login.findViewById<EditText>(R.id.etCustNo)
        waitUntil("saved member") { custNo.text.toString() == "1001" }
        // A remembered member number is locked until the member chooses to change it.
        assertFalse(custNo.isEnabled)
        login.click(R.id.tvChangeMember)
        assertEquals("", custNo.text.toString())
        assertTrue(custNo.isEnabled)
        assertEquals(View.GONE, login.findViewById<View>(R.id.tvChangeMember).visibility)
        // The stored member number is removed asynchronously, after the field is already cleared.
        waitUntil("member forgotten") { runBlocking { tm.getSavedCustNo() } == null }
    }

    @Test
    fun pinSignInRefusals() {
        val login = login()
        val custNo = login.findViewById<EditText>(R.id.etCustNo)
        // An empty or non-numeric member number gets the same field error, and no request is made.
        for (bad in listOf("", "12a")) {
            // Cleared on each pass, so the second assertion cannot pass on the error left by the
            // first.
            custNo.error = null
            login.type(R.id.etCustNo, bad); login.type(R.id.etPin, "1234"); login.click(R.id.btnLogin)
            assertEquals("Enter your member number", custNo.error?.toString())
        }
        login.type(R.id.etCustNo, "1001"); login.type(R.id.etPin, "123"); login.click(R.id.btnLogin)
        assertEquals("Enter your 4-digit PIN", login.findViewById<EditText>(R.id.etPin).error?.toString())
        // Neither refusal so far may start an activity.
        assertNull(shadowOf(login).peekNextStartedActivity())

        // From here the fields are valid, so the backend's answers come back as toasts.
        login.type(R.id.etPin, "9999"); login.click(R.id.btnLogin)
        waitForToast(login, "Incorrect PIN")
        login.type(R.id.etCustNo, "9999"); login.type(R.id.etPin, "1234"); login.click(R.id.btnLogin)
        waitForToast(login, "Member number 9999 not found")
        // Member 1003 is not yet activated: the app both toasts and opens OnboardStep1Activity.
        login.type(R.id.etCustNo, "1003"); login.click(R.id.btnLogin)
        waitForToast(login, "Please activate your account first")
        expectStarted(login, OnboardStep1Activity::class.java)
    }

    @Test
    fun otpSignInWithWrongCodeAndResend() {
        val login = login()
        // Code mode hides the PIN field and the forgot link and relabels the button.
        login.click(R.id.tvToggleMode)
        assertEquals(View.GONE, login.findViewById<View>(R.id.tilPin).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.tvForgotPin).visibility)
        assertEquals("Send Login Code", login.text(R.id.btnLogin))

        login.type(R.id.etCustNo, "1001"); login.click(R.id.btnLogin)
        // The dialog names the masked contacts the code went to; a wrong code is typed into it.
        waitForDialog("Login code sent to ma***@example.co.ke and 0712****78")
            .fill(wrong(server.lastOtp("1001", "login")!!))
        waitForToast(login, "Invalid verification code")

        // After the failure, pressing the button again opens a new code dialog.
        login.click(R.id.btnLogin)
        val again = waitForDialog("Login code sent to")
        val first = server.lastOtp("1001", "login")!!
        // The neutral button asks for a new code without typing anything.
        again.fill(button = AlertDialog.BUTTON_NEUTRAL)
        // The stored code must change before it is read, or the old one would be typed.
        waitUntil("a new code") { server.lastOtp("1001", "login") != first }
        waitForDialog("Login code sent to").fill(server.lastOtp("1001", "login")!!)
        expectStarted(login, MainActivity::class.java)
        assertTrue(runBlocking { tm.isLoggedIn() })
    }

    /** Forgot PIN steps 1–3 from [login] with the member number in its field; presses Save PIN. */
    private fun resetPin(login: Activity, pin: String, confirm: String) {
        // resetPin opens three dialogs in turn, each waited on by its step text before it is
        // filled.
        login.click(R.id.tvForgotPin)
        val step1 = waitForDialog("Step 1 of 3")
        // Step 1 takes its member number from the login field and is sent unchanged.
        assertEquals("1001", edits(step1.window!!.decorView)[0].text.toString())
        step1.fill()
        waitForDialog("Code sent to ma***@example.co.ke and 0712****78").fill(server.lastOtp("1001", "reset")!!)
        // The two fields of step 3 are the new PIN and its confirmation, in that order.
        waitForDialog("Step 3 of 3").fill(pin, confirm)
    }

    @Test
    fun pinResetRefusesBadPinsThenNewPinSignsIn() {
        val login = login()
        login.type(R.id.etCustNo, "1001")
        // A mismatched pair and a two-digit pin, each with its own toast.
        for ((pin, confirm, msg) in listOf(Triple("5678", "5679", "PINs don't match"), Triple("12", "12", "PIN must be 4 digits"))) {
            resetPin(login, pin, confirm)
            // The count is taken before the toast wait; if it is unchanged afterwards, no further
            // dialog opened for these bad pins.
            val shown = ShadowDialog.getShownDialogs().size
            waitForToast(login, msg)
            assertEquals("no call made", shown, ShadowDialog.getShownDialogs().size)
        }
        resetPin(login, "5678", "5678")
        waitForToast(login, "PIN reset")
        // After a successful reset the PIN field is shown again for an ordinary sign-in.
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.tilPin).visibility)

        // The old PIN is refused and the new one accepted, so the backend really changed it.
        login.type(R.id.etPin, "1234"); login.click(R.id.btnLogin)
        waitForToast(login, "Incorrect PIN")
        login.type(R.id.etPin, "5678"); login.click(R.id.btnLogin)
        expectStarted(login, MainActivity::class.java)
    }

    /** Register → step 1 with [custNo]; returns step 1. */
    private fun register(custNo: String): OnboardStep1Activity {
        val login = login()
        login.click(R.id.tvRegister)
        val step1 = follow(login, OnboardStep1Activity::class.java)
        // Sending the code from step 1 either opens step 2 or, for an active member, shows a
        // dialog.
        step1.type(R.id.etCustNo, custNo); step1.click(R.id.btnSendOtp)
        return step1
    }

    @Test
    fun activationSetsPinThatSignsIn() {
        val step2 = follow(register("1003"), OnboardStep2Activity::class.java)
        assertEquals("We sent a 6-digit code to fa***@example.co.ke and 0711****33", step2.text(R.id.tvEmailHint))
        step2.type(R.id.etOtp, server.lastOtp("1003", "onboard")!!); step2.click(R.id.btnVerify)
        val step3 = follow(step2, OnboardStep3Activity::class.java)
        // Verifying the code alone signs the member in, before any PIN is set.
        assertTrue(runBlocking { tm.isLoggedIn() })

        // Set PIN stays disabled until the privacy policy is accepted, here through the link's
        // dialog.
        assertFalse(step3.findViewById<View>(R.id.btnSetPin).isEnabled)
        step3.click(R.id.tvPrivacyLink)
        waitForDialog("PRIVACY POLICY").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("policy accepted") { step3.findViewById<View>(R.id.btnSetPin).isEnabled }
        step3.type(R.id.etPin, "2468"); step3.type(R.id.etPinConfirm, "2468"); step3.click(R.id.btnSetPin)
        expectStarted(step3, MainActivity::class.java)

        // Signs out and shows that the PIN set during activation works at the login screen.
        runBlocking { tm.clearTokens() }
        val login = login()
        waitUntil("saved member") { login.text(R.id.etCustNo) == "1003" }
        login.type(R.id.etPin, "2468"); login.click(R.id.btnLogin)
        expectStarted(login, MainActivity::class.java)
    }

    @Test
    fun activationBranches() {
        // Member 1001 is already active, so step 1 shows a dialog and closes after OK.
        val active = register("1001")
        waitForDialog("Already Activated").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("back to login") { active.isFinishing }

        val step2 = follow(register("1003"), OnboardStep2Activity::class.java)
        val resend = step2.findViewById<TextView>(R.id.tvResend)
        // Resend is disabled at start and still at 59 s, but enabled by 60.5 s.
        assertFalse(resend.isEnabled)
        idleFor(59_000)
        assertFalse(resend.isEnabled)
        idleFor(1_500)
        assertTrue(resend.isEnabled)
        val first = server.lastOtp("1003", "onboard")
        resend.performClick()
        // Pressing resend disables it again at once, before the new code arrives.
        assertFalse(resend.isEnabled)
        waitForToast(step2, "New code sent")
        assertNotEquals(first, server.lastOtp("1003", "onboard"))
        step2.type(R.id.etOtp, server.lastOtp("1003", "onboard")!!); step2.click(R.id.btnVerify)

        val step3 = follow(step2, OnboardStep3Activity::class.java)
        // Skipping the PIN is refused while the policy is unticked, and no activity starts.
        step3.click(R.id.tvSkipPin)
        waitForToast(step3, "Please accept the Privacy Policy")
        assertNull(shadowOf(step3).peekNextStartedActivity())
        // Ticking the checkbox directly has the same effect as accepting the dialog.
        step3.findViewById<CheckBox>(R.id.cbPrivacyPolicy).performClick()
        assertTrue(step3.findViewById<View>(R.id.btnSetPin).isEnabled)
        step3.click(R.id.tvSkipPin)
        expectStarted(step3, MainActivity::class.java)
    }
}
