/*
 * Persists session tokens, remembered login fields, a device identifier, company branding text and
 * a balance-visibility flag in a Preferences DataStore reached through context.dataStore. Each
 * setter runs one edit transaction. Each getter takes the current snapshot with first(), so it
 * waits until the store is loaded but does not follow later changes. Tokens are written and
 * cleared together as a pair, and login state depends on the access token alone. Company getters
 * return fixed fallback text when nothing was saved.
 */
package com.galderio.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class TokenManager(private val context: Context) {

    companion object {
        /**
         * The key names are the on-disk identifiers, so renaming one leaves values saved under the
         * old name unread.
         */
        private val ACCESS_TOKEN_KEY  = stringPreferencesKey("access_token")
        private val REFRESH_TOKEN_KEY = stringPreferencesKey("refresh_token")
        private val SAVED_USERNAME    = stringPreferencesKey("saved_username")
        private val SAVED_CUST_NO     = stringPreferencesKey("saved_cust_no")
        private val DEVICE_ID         = stringPreferencesKey("device_id")
        private val COMPANY_NAME         = stringPreferencesKey("company_name")
        private val COMPANY_LOGO_URL     = stringPreferencesKey("company_logo_url")
        private val COMPANY_FOOTER       = stringPreferencesKey("company_footer")
        private val COMPANY_ADDRESS      = stringPreferencesKey("company_address")
        private val COMPANY_CONTACT      = stringPreferencesKey("company_contact")
        private val COMPANY_LOCATION     = stringPreferencesKey("company_location")
        private val BALANCES_HIDDEN   = stringPreferencesKey("balances_hidden")
    }

    suspend fun saveTokens(accessToken: String, refreshToken: String) {
        // Both tokens go into one edit, so a reader never sees a new access token beside an old
        // refresh token.
        context.dataStore.edit { prefs ->
            prefs[ACCESS_TOKEN_KEY]  = accessToken
            prefs[REFRESH_TOKEN_KEY] = refreshToken
        }
    }

    suspend fun getAccessToken(): String? =
        context.dataStore.data.map { it[ACCESS_TOKEN_KEY] }.first()

    suspend fun getRefreshToken(): String? =
        context.dataStore.data.map { it[REFRESH_TOKEN_KEY] }.first()

    suspend fun clearTokens() {
        // Only the two tokens are removed, so the saved username, customer number, device ID,
        // company info and balance flag all remain after this call.
        context.dataStore.edit { it.remove(ACCESS_TOKEN_KEY); it.remove(REFRESH_TOKEN_KEY) }
    }

    /**
     * An empty stored string counts as logged out, the same as a missing key, and the refresh
     * token is not checked.
     */
    suspend fun isLoggedIn(): Boolean = !getAccessToken().isNullOrEmpty()

    // ── Remember Me ───────────────────────────────────────────────────────────
    suspend fun saveUsername(username: String) {
        context.dataStore.edit { it[SAVED_USERNAME] = username }
    }

    /**
     * Reads the whole snapshot and then indexes it, which gives the same result as the
     * map-then-first form used for the tokens.
     */
    suspend fun getSavedUsername(): String? =
        context.dataStore.data.first()[SAVED_USERNAME]

    suspend fun saveCustNo(custNo: String) {
        context.dataStore.edit { it[SAVED_CUST_NO] = custNo }
    }

    suspend fun getSavedCustNo(): String? =
        context.dataStore.data.first()[SAVED_CUST_NO]

    suspend fun clearSavedCustNo() {
        context.dataStore.edit { it.remove(SAVED_CUST_NO) }
    }

    // ── Device ID ─────────────────────────────────────────────────────────────
    // Uses Android ID as a device fingerprint; falls back to "unknown".
    fun getDeviceId(): String {
        // Queries the system setting on every call and never touches the store. The saved copy
        // under DEVICE_ID changes only through saveDeviceId.
        return android.provider.Settings.Secure.getString(
            context.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        ) ?: "unknown"
    }

    suspend fun saveDeviceId(deviceId: String) {
        context.dataStore.edit { it[DEVICE_ID] = deviceId }
    }

    suspend fun getSavedDeviceId(): String? =
        context.dataStore.data.first()[DEVICE_ID]

    // ── Company Info ─────────────────────────────────────────────────────────
    suspend fun saveCompanyInfo(
        name: String,
        logoUrl: String,
        footer: String,
        address: String = "",
        contact: String = "",
        location: String = ""
    ) {
        // All six fields are overwritten in one edit, so a call that omits address, contact or
        // location stores empty strings over any earlier values.
        context.dataStore.edit {
            it[COMPANY_NAME]     = name
            it[COMPANY_LOGO_URL] = logoUrl
            it[COMPANY_FOOTER]   = footer
            it[COMPANY_ADDRESS]  = address
            it[COMPANY_CONTACT]  = contact
            it[COMPANY_LOCATION] = location
        }
    }

    /**
     * A missing key gives the fallback text, but a saved empty string is returned as empty.
     */
    suspend fun getCompanyName(): String    = context.dataStore.data.first()[COMPANY_NAME]     ?: "SACCO MIS"
    suspend fun getCompanyLogoUrl(): String  = context.dataStore.data.first()[COMPANY_LOGO_URL]  ?: ""
    suspend fun getCompanyFooter(): String   = context.dataStore.data.first()[COMPANY_FOOTER]    ?: "Company MIS"
    suspend fun getCompanyAddress(): String  = context.dataStore.data.first()[COMPANY_ADDRESS]   ?: ""
    suspend fun getCompanyContact(): String  = context.dataStore.data.first()[COMPANY_CONTACT]   ?: ""
    suspend fun getCompanyLocation(): String = context.dataStore.data.first()[COMPANY_LOCATION]  ?: ""

    // ── Hide Balances toggle ─────────────────────────────────────────────────
    // Stored as "0" or "1" — defaults to "0" (balances visible)
    suspend fun saveBalancesHidden(hidden: Boolean) {
        context.dataStore.edit { it[BALANCES_HIDDEN] = if (hidden) "1" else "0" }
    }

    suspend fun getBalancesHidden(): Boolean =
        (context.dataStore.data.first()[BALANCES_HIDDEN] ?: "0") == "1"
}
