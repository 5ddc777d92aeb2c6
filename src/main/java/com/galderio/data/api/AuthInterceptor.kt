package com.galderio.data.api

import com.galderio.utils.TokenManager

import kotlinx.coroutines.runBlocking

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds the bearer access token to all API requests
 */
class AuthInterceptor(private val tokenManager: TokenManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Get token synchronously (required for interceptor)
        val token = runBlocking {
            tokenManager.getAccessToken()
        }

        // With no stored token, the request goes out unchanged and without an Authorization
        // header, so login and onboarding calls still work.
        val newRequest = if (!token.isNullOrEmpty()) {
            originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $token")
                .build()
        } else {
            originalRequest
        }

        return chain.proceed(newRequest)
    }
}
