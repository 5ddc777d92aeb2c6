/*
 * A splash screen shows the stored company name while company info refreshes in the background.
 * After a fixed pause, it opens MainActivity when the token manager reports a login, or
 * LoginActivity otherwise. It then finishes, so Back cannot return to it.
 */
package com.galderio.ui.auth

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.galderio.databinding.ActivitySplashBinding
import com.galderio.ui.dashboard.MainActivity
import com.galderio.utils.CompanyInfoManager
import com.galderio.utils.TokenManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private lateinit var tokenManager: TokenManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tokenManager = TokenManager(applicationContext)

        // Refresh company info in the background
        CompanyInfoManager.refreshAsync(this)

        // Because the coroutine runs in lifecycleScope, destroying the activity during the delay
        // cancels it, and no navigation then happens.
        lifecycleScope.launch {
            // Show the stored company name
            binding.tvSplashName.text = tokenManager.getCompanyName()

            // Keep the splash visible for 1.8s
            delay(1800)

            // Login state is read after the 1800 ms pause, so the route reflects the state at the
            // moment the splash ends.
            val destination = if (tokenManager.isLoggedIn()) {
                MainActivity::class.java
            } else {
                LoginActivity::class.java
            }
            startActivity(Intent(this@SplashActivity, destination))
            finish()
        }
    }
}
