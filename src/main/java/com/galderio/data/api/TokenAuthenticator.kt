package com.galderio.data.api

import android.content.Context
import android.content.Intent

import com.galderio.utils.TokenManager

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Handles authentication challenges (401) from the API by triggering a
 * forced-logout event.
 *
 * Registered on the OkHttpClient builder via .authenticator(...).
 *
 * How it works:
 *  1. OkHttp calls this when the server answers with an authentication challenge.
 *  2. We clear stored tokens.
 *  3. We broadcast ACTION_FORCE_LOGOUT within our own package.
 *  4. We return null so OkHttp does NOT retry the original request.
 */
class TokenAuthenticator(
    private val context: Context,
    private val tokenManager: TokenManager
) : Authenticator {

    companion object {
        /** Broadcast action sent to trigger UI logout. */
        const val ACTION_FORCE_LOGOUT = "com.galderio.FORCE_LOGOUT"
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // Do not log out on auth endpoints themselves
        val path = response.request.url.encodedPath
        // A 401 from login or onboarding goes back to the caller as is, without clearing tokens or
        // broadcasting logout.
        if (path.contains("auth/login") || path.contains("auth/onboard")) return null

        triggerLogout()
        // Because nothing is retried, the caller receives the original 401 after the tokens are
        // already cleared.
        return null  // returning null tells OkHttp to give up on this request
    }

    private fun triggerLogout() {
        // 1. Clear tokens synchronously (required — we are outside a coroutine)
        runBlocking { tokenManager.clearTokens() }

        // 2. Broadcast the forced-logout action
        val intent = Intent(ACTION_FORCE_LOGOUT).apply {
            // An explicit package limits delivery to this app's receivers, so other apps never see
            // the logout.
            setPackage(context.packageName) // keep it inside our own app
        }
        context.sendBroadcast(intent)
    }
}
