package com.galderio

import android.widget.TextView
import com.galderio.ui.auth.LoginActivity
import com.galderio.ui.auth.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app's start: the launcher intent opens the splash, which hands on to the login screen. */
class StartTest : AppTest() {

    @Test
    fun launcherOpensSplashThenLogin() {
        server.stop() // no backend: the stored (default) company name stays
        val splash = launchApp<SplashActivity>()
        val name = splash.findViewById<TextView>(R.id.tvSplashName)
        waitUntil("splash name") { name.text.isNotEmpty() }
        assertEquals("SACCO MIS", name.text.toString())

        idleFor(1800)
        assertTrue(splash.isFinishing)
        val login = follow(splash, LoginActivity::class.java)
        waitUntil("login company name") { login.findViewById<TextView>(R.id.tvCompanyName).text.isNotEmpty() }
        assertEquals(login.getString(R.string.app_name), login.findViewById<TextView>(R.id.tvCompanyName).text.toString())
    }
}
