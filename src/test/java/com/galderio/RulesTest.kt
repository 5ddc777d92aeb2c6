/*
 * Runs under Robolectric so TokenManager and TokenAuthenticator get a real application context.
 * Two tests call the display helpers directly. The third feeds made-up 401 responses to the
 * authenticator, then reads back the stored token and the broadcasts sent.
 */
package com.galderio

import com.galderio.data.api.TokenAuthenticator
import com.galderio.data.models.LoanChargeItem
import com.galderio.ui.dashboard.LoanChargeLabel
import com.galderio.utils.TokenManager
import com.galderio.utils.formatDate
import com.galderio.utils.toDisplayAmount
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules the jobs rest on: charge labels, amount and date display, and which 401s end a session. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun loanChargeLabelTellsPercentFromFixed() {
        // The type texts differ in wording and case, giving a two-decimal percent for "Percent
        // Rate" but a grouped KES amount for "fixed".
        assertEquals("Processing Fee 3.00%", LoanChargeLabel(LoanChargeItem("Processing Fee", "Percent Rate", 3.0, true)).toString())
        assertEquals("Appraisal Fee KES 1,500.00", LoanChargeLabel(LoanChargeItem("Appraisal Fee", "fixed", 1500.0, true)).toString())
    }

    @Test
    fun amountsAndDatesDisplay() {
        assertEquals("KES 1,234.50", toDisplayAmount("1234.5"))
        // Non-numeric text yields zero instead of failing.
        assertEquals("KES 0.00", toDisplayAmount("n/a"))
        assertEquals("05 Nov 2026", formatDate("2026-11-05"))
        // A timestamp with time and zone gives the same day as the bare date, and unparsable text
        // comes back unchanged.
        assertEquals("05 Nov 2026", formatDate("2026-11-05T09:30:00Z"))
        assertEquals("yesterday", formatDate("yesterday"))
    }

    @Test
    fun only401sOutsideSignInEndTheSession() {
        val app = RuntimeEnvironment.getApplication()
        val tm = TokenManager(app)
        runBlocking { tm.saveTokens("access", "refresh") }
        val auth = TokenAuthenticator(app, tm)
        fun unauthorized(path: String) = Response.Builder().code(401).message("Unauthorized").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://127.0.0.1/androidapi/$path").build()).build()

        // The sign-in 401 is checked first, while the token is still stored, so that keeping the
        // token and sending nothing can be seen. A null return means no retried request.
        assertNull(auth.authenticate(null, unauthorized("auth/login/pin/")))
        assertEquals("access", runBlocking { tm.getAccessToken() })
        assertEquals(0, shadowOf(app).broadcastIntents.size)

        assertNull(auth.authenticate(null, unauthorized("balances/summary/")))
        assertNull(runBlocking { tm.getAccessToken() })
        assertEquals(TokenAuthenticator.ACTION_FORCE_LOGOUT, shadowOf(app).broadcastIntents.single().action)
    }
}
