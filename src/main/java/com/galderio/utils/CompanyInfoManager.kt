/*
 * Refreshes cached company details in the background. It builds a token manager, API client and
 * repository from the application context, fetches company info, and saves the fields only on a
 * Success result.
 */
package com.galderio.utils

import android.content.Context

import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CompanyInfoManager {

    fun refreshAsync(context: Context) {
        val appCtx = context.applicationContext
        // This scope is not tied to any lifecycle, so the work goes on after the caller is gone;
        // any exception is discarded.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val tm   = TokenManager(appCtx)
                val api  = RetrofitClient.getInstance(tm, appCtx)
                val repo = SaccoRepository(api, tm)

                val result = repo.getCompanyInfo()
                if (result is Resource.Success) {
                    val d = result.data
                    tm.saveCompanyInfo(
                        d.companyName, d.companyLogoUrl, d.companyFooter,
                        d.companyAddress, d.companyContact, d.companyLocation
                    )
                }
            } catch (_: Exception) {}
        }
    }
}
