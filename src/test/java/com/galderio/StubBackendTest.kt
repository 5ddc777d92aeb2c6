/*
 * Signs in with member 1001 and PIN 1234, then builds a SaccoRepository on the same TokenManager,
 * so the summary request carries the token that sign-in stored.
 */
package com.galderio

import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app, pointed at the stand-in backend, signs in and reads what the backend computed. */
class StubBackendTest : AppTest() {

    @Test
    fun pinSignInStoresTokenThatBringsBalanceSummary() {
        signIn("1001", "1234")
        val tm = TokenManager(app)
        assertTrue(runBlocking { tm.isLoggedIn() })
        val summary = runBlocking { SaccoRepository(RetrofitClient.getInstance(tm, app), tm).getBalanceSummary() }
        // The cast fails the test unless the call gave Resource.Success.
        summary as Resource.Success
        assertEquals(124500.0, summary.data.savingsBalance, 0.001)
        assertEquals(20596.86, summary.data.loanBalance, 0.001)
    }
}
