package com.galderio.data.api

import android.content.Context

import com.galderio.BuildConfig
import com.galderio.utils.TokenManager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client singleton for API communication
 */
object RetrofitClient {

    /**
     * Volatile makes a finished instance visible to other threads before they reach the lock.
     */
    @Volatile
    private var instance: SaccoApiService? = null

    /**
     * Get API service instance.
     * [context] is optional but required for forced logout on 401 — pass it from Activity/ViewModel.
     */
    fun getInstance(tokenManager: TokenManager, context: Context? = null): SaccoApiService {
        // Only the first call's arguments are used. If that call had no context, no 401 handler is
        // installed until reset() runs.
        return instance ?: synchronized(this) {
            instance ?: createApiService(tokenManager, context).also { instance = it }
        }
    }

    /**
     * Reset the singleton so the next call creates a fresh Retrofit instance.
     */
    fun reset() {
        instance = null
    }

    private fun createApiService(tokenManager: TokenManager, context: Context? = null): SaccoApiService {
        // Logging interceptor
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.HEADERS else HttpLoggingInterceptor.Level.NONE
            // HEADERS level prints every header, so the bearer token is masked in debug logs.
            redactHeader("Authorization")
        }

        // OkHttp client with interceptors
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(tokenManager))
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)

        // Without a context, a 401 is passed back to the caller as is, with no token clearing or
        // logout.
        if (context != null) {
            clientBuilder.authenticator(
                TokenAuthenticator(context.applicationContext, tokenManager)
            )
        }

        val okHttpClient = clientBuilder.build()

        val retrofit = Retrofit.Builder()
            .baseUrl(BuildConfig.BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(SaccoApiService::class.java)
    }
}
