/*
 * Hosts three bottom-navigation tabs in one fragment container and ends the session in two ways:
 * after five minutes with no touch input, or when a forced-logout broadcast arrives. Each touch
 * reposts one delayed runnable on the main looper, and the receiver registered in onCreate calls
 * the same logout. Logout clears stored tokens off the main thread, then starts the login screen
 * and calls finishAffinity. Back presses first return to the dashboard tab, then need a second
 * press within two seconds to exit.
 */
package com.galderio.ui.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.galderio.R
import com.galderio.data.api.TokenAuthenticator
import com.galderio.databinding.ActivityMainBinding
import com.galderio.ui.accounts.AccountsFragment
import com.galderio.ui.auth.LoginActivity
import com.galderio.ui.profile.ProfileFragment
import com.galderio.utils.TokenManager
import com.galderio.utils.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private var lastBackPressTime = 0L
    private lateinit var tokenManager: TokenManager
    private lateinit var sessionExpiryReceiver: BroadcastReceiver

    // Logs out after a period without touch input
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * The isFinishing check stops a timeout that fires while the activity is already closing from
     * starting the login screen again.
     */
    private val timeoutRunnable = Runnable {
        if (!isFinishing) {
            logout()
        }
    }

    // Window for the second back press
    private val doubleBackToExitMs = 2000L

    companion object {
        // 5 minutes
        private const val INACTIVITY_TIMEOUT_MS = 300000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // TokenManager for the company header
        tokenManager = TokenManager(applicationContext)
        // If the layout has no tvCompanyHeader view, this returns without any work.
        refreshCompanyHeader()

        // Receiver for the global session expiry
        sessionExpiryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                logout()
            }
        }
        val filter = IntentFilter(TokenAuthenticator.ACTION_FORCE_LOGOUT)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        registerReceiver(sessionExpiryReceiver, filter, Context.RECEIVER_NOT_EXPORTED)

        // Starts the countdown before any touch arrives, so a screen that is never touched still
        // logs out.
        resetInactivityTimer()

        // Only a fresh start loads the dashboard here; after recreation the fragment manager
        // restores the previous fragment.
        if (savedInstanceState == null) {
            loadFragment(DashboardFragment())
        }

        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_dashboard -> loadFragment(DashboardFragment())
                R.id.nav_accounts -> loadFragment(AccountsFragment())
                R.id.nav_profile -> loadFragment(ProfileFragment())
            }
            // Returning true lets the view show the tapped item as selected; each selection builds
            // a new fragment instance.
            true
        }

        // After a recreation the restored tab and its fragment stay as they were.
        if (savedInstanceState == null) binding.bottomNav.selectedItemId = R.id.nav_dashboard

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentItem = binding.bottomNav.selectedItemId
                if (currentItem != R.id.nav_dashboard) {
                    binding.bottomNav.selectedItemId = R.id.nav_dashboard
                } else {
                    val currentTime = System.currentTimeMillis()
                    // The first press always shows the toast because lastBackPressTime starts at
                    // 0. For example, a press at 10,000 ms stores that time; a press at 11,500 ms
                    // exits, while one at 12,500 ms restarts the window.
                    if (currentTime - lastBackPressTime < doubleBackToExitMs) {
                        finish()
                    } else {
                        lastBackPressTime = currentTime
                        toast("Press back again to exit")
                    }
                }
            }
        })
    }

    // Fetches the company name into the top header
    private fun refreshCompanyHeader() {
        val tvCompany = binding.root.findViewById<TextView>(R.id.tvCompanyHeader) ?: return
        
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception while reading falls back to the fixed label, which is then uppercased
            // on the UI thread.
            val companyName = try {
                tokenManager.getCompanyName()
            } catch (e: Exception) {
                "SACCO MIS"
            }
            
            runOnUiThread {
                tvCompany.text = companyName.uppercase()
            }
        }
    }

    fun logout() {
        CoroutineScope(Dispatchers.IO).launch {
            // Tokens are cleared before the login screen starts, so that screen never finds the
            // old ones.
            tokenManager.clearTokens()

            runOnUiThread {
                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                finishAffinity()
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs for every touch before child views see it, including touches they consume.
        resetInactivityTimer()
        return super.dispatchTouchEvent(ev)
    }

    private fun resetInactivityTimer() {
        // Removing first keeps at most one pending timeout, so the deadline is always five minutes
        // after the latest touch.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        timeoutHandler.postDelayed(timeoutRunnable, INACTIVITY_TIMEOUT_MS)
    }

    /** Releases this instance's timeout and receiver; a recreated activity registers its own. */
    override fun onDestroy() {
        timeoutHandler.removeCallbacks(timeoutRunnable)
        // Pairs with the registration in onCreate.
        unregisterReceiver(sessionExpiryReceiver)
        super.onDestroy()
    }

    fun loadFragment(fragment: Fragment) {
        try {
            // replace drops whatever fragment is in the container. commitAllowingStateLoss still
            // commits after state is saved, though that change may be lost on restore. Failures
            // are printed, not rethrown.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
