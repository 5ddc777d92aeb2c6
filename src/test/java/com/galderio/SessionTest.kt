/*
 * Each test signs in, keeps the resulting MainActivity in main and drives it by clicks, Back
 * presses and touch events. It then checks which fragment fills the container, or that
 * LoginActivity follows. The shown and back helpers act on main, so the rotation test must
 * reassign it after recreating the activity.
 */
package com.galderio

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.galderio.ui.accounts.AccountsFragment
import com.galderio.ui.auth.LoginActivity
import com.galderio.ui.dashboard.DashboardFragment
import com.galderio.ui.dashboard.MainActivity
import com.galderio.ui.profile.ProfileFragment
import com.galderio.utils.TokenManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.SaccoStubServer

/** J15: the signed-in session around the Dashboard: tabs, Back, forced and idle logout. */
class SessionTest : AppTest() {
    private lateinit var main: MainActivity

    /**
     * Waits until the container's fragment is an instance of cls, labelled by the class's simple
     * name.
     */
    private fun shown(cls: Class<*>) = waitUntil(cls.simpleName) {
        cls.isInstance(main.supportFragmentManager.findFragmentById(R.id.fragmentContainer))
    }

    private fun back() = main.onBackPressedDispatcher.onBackPressed()

    /** Waits for the signed-in screen to hand over to LoginActivity with the tokens gone. */
    private fun loggedOut() {
        follow(main, LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertNull(runBlocking { TokenManager(app).getAccessToken() })
    }

    @Test
    fun tabsBackAndDoubleBackExit() {
        main = signIn()
        assertEquals("UMOJA SAVINGS & CREDIT COOPERATIVE", main.findViewById<TextView>(R.id.tvCompanyHeader).text.toString())
        shown(DashboardFragment::class.java)
        // For each tab, Back from its fragment must return to the Dashboard without finishing the
        // activity.
        for ((tab, cls) in listOf(R.id.nav_accounts to AccountsFragment::class.java, R.id.nav_profile to ProfileFragment::class.java)) {
            main.findViewById<View>(tab).performClick()
            shown(cls)
            back()
            shown(DashboardFragment::class.java)
            assertFalse(main.isFinishing)
        }
        // On the Dashboard the first Back only shows a toast; the second finishes the activity.
        back()
        waitForToast(main, "Press back again to exit")
        assertFalse(main.isFinishing)
        back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backendThatForgotTheTokenLogsOut() {
        main = signIn()
        shown(DashboardFragment::class.java)
        server.stop()
        // A new SaccoStubServer instance starts with an empty access-token map, so the app's
        // stored token now gets 401 and the next request must log the app out.
        server = SaccoStubServer().start(URI(BuildConfig.BASE_URL).port)
        main.findViewById<View>(R.id.nav_accounts).performClick()
        loggedOut()
    }

    @Test
    fun fiveMinutesWithoutTouchLogOut() {
        main = signIn()
        idleFor(240_000)
        // This touch restarts the idle count: 299 000 later nothing has started, and 1 000 more
        // make 300 000 since the touch, when logout must follow.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idleFor(299_000)
        assertNull(shadowOf(main).peekNextStartedActivity())
        idleFor(1_000)
        loggedOut()
    }

    @Test
    fun rotatedMainKeepsItsTabAndOnlyItsOwnIdleTimer() {
        main = signIn()
        main.findViewById<View>(R.id.nav_accounts).performClick()
        shown(AccountsFragment::class.java)
        val old = main
        // main is reassigned so the helpers act on the recreated activity; old is kept so its
        // timer can be checked.
        main = controllers.getValue(old).recreate().get() as MainActivity
        idleFor(0)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is AccountsFragment)
        assertEquals(R.id.nav_accounts, main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId)

        // Touched in the new activity after four minutes: the old activity's five minutes must not log out.
        idleFor(240_000)
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idleFor(120_000)
        Thread.sleep(500)
        idleFor(0)
        // 360 000 have passed since the old activity was replaced, but only 120 000 since the
        // touch in the new one. So neither starts another activity and the token stays.
        assertNull(shadowOf(old).peekNextStartedActivity())
        assertNull(shadowOf(main).peekNextStartedActivity())
        assertNotNull(runBlocking { TokenManager(app).getAccessToken() })
    }
}
