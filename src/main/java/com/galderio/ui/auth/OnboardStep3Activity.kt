/*
 * Final onboarding step: it lets the user set a 4-digit PIN or skip it, but both paths require the
 * privacy checkbox to be ticked first. The checkbox listener enables or disables the Set PIN
 * button, and the policy dialog can tick that same checkbox. A PIN that passes local checks goes
 * to the repository inside lifecycleScope. On success, or on skip, MainActivity starts and
 * finishAffinity closes the onboarding screens. The header shows the stored company name, loaded
 * asynchronously, when one exists.
 */
package com.galderio.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.galderio.R
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.ActivityOnboardStep3Binding
import com.galderio.ui.dashboard.MainActivity
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.showLoading
import com.galderio.utils.toast

import kotlinx.coroutines.launch

class OnboardStep3Activity : AppCompatActivity() {

    private lateinit var binding: ActivityOnboardStep3Binding
    private lateinit var repository: SaccoRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardStep3Binding.inflate(layoutInflater)
        setContentView(binding.root)

        val tokenManager = TokenManager(applicationContext)
        // The repository shares this token manager with the Retrofit client, and it must be
        // assigned before any click reaches setPin.
        repository = SaccoRepository(RetrofitClient.getInstance(tokenManager, applicationContext), tokenManager)

        lifecycleScope.launch {
            // Any exception while reading the stored name becomes an empty string, so the layout's
            // default header text stays in place.
            val name = try { tokenManager.getCompanyName() } catch (e: Exception) { "" }
            if (name.isNotBlank()) binding.tvCompanyHeader.text = name.uppercase()
        }

        // Set PIN stays disabled until the privacy policy is accepted
        binding.btnSetPin.isEnabled = false
        // This listener also fires when the dialog's I Accept button ticks the box in code, so
        // accepting there enables the button too.
        binding.cbPrivacyPolicy.setOnCheckedChangeListener { _, isChecked ->
            binding.btnSetPin.isEnabled = isChecked
        }

        // Underline the privacy link
        val linkText = "I agree to the Privacy Policy and Terms of Service"
        val spannable = SpannableString(linkText)
        spannable.setSpan(UnderlineSpan(), linkText.indexOf("Privacy"), linkText.length, 0)
        binding.tvPrivacyLink.text = spannable
        binding.tvPrivacyLink.setOnClickListener { showPrivacyPolicy() }

        // Set PIN button
        binding.btnSetPin.setOnClickListener {
            val pin = binding.etPin.text.toString().trim()
            val confirm = binding.etPinConfirm.text.toString().trim()

            // Both fields are trimmed first, so " 1234 " counts as four characters, and the first
            // failing check ends the click without calling setPin.
            if (pin.length != 4) { binding.etPin.error = "PIN must be exactly 4 digits"; return@setOnClickListener }
            if (pin != confirm) { binding.etPinConfirm.error = "PINs do not match"; return@setOnClickListener }
            // The button is already disabled while the box is unchecked, and this check applies
            // the same rule at click time.
            if (!binding.cbPrivacyPolicy.isChecked) { toast("Please accept the Privacy Policy"); return@setOnClickListener }

            setPin(pin)
        }

        // Skip for now
        binding.tvSkipPin.setOnClickListener {
            if (!binding.cbPrivacyPolicy.isChecked) {
                toast("Please accept the Privacy Policy to continue")
                return@setOnClickListener
            }
            toast("You can set a PIN later from Settings.")
            startActivity(Intent(this, MainActivity::class.java))
            // finishAffinity clears this activity and the ones below it in the task, so Back from
            // the dashboard cannot return to onboarding.
            finishAffinity()
        }
    }

    private fun setPin(pin: String) {
        // The loading dialog is dismissed once the call returns, whether it succeeded or failed.
        val loading = showLoading("Setting your PIN...")
        lifecycleScope.launch {
            val result = repository.setPin(pin)
            loading.dismiss()
            // Only Success and Error act here, and any other Resource state is ignored; after an
            // Error the user stays on this screen and can retry.
            when (result) {
                is Resource.Success -> {
                    toast("All set! Welcome to Nodi.")
                    startActivity(Intent(this@OnboardStep3Activity, MainActivity::class.java))
                    finishAffinity()
                }
                is Resource.Error -> toast(result.message)
                else -> {}
            }
        }
    }

    private fun showPrivacyPolicy() {
        // The dialog content is built in code, with the padding given in pixels, and the
        // ScrollView lets the long policy text scroll inside the dialog.
        val scroll = ScrollView(this).apply {
            setBackgroundColor(getColor(R.color.dialog_bg))
        }
        val text = TextView(this).apply {
            setPadding(48, 32, 48, 32)
            textSize = 13f
            setTextColor(getColor(R.color.text_primary))
            this.text = PRIVACY_POLICY_TEXT
        }
        scroll.addView(text)

        // I Accept ticks the checkbox, which enables Set PIN, while Close dismisses the dialog
        // without changing it.
        MaterialAlertDialogBuilder(this)
            .setTitle("Privacy Policy & Terms of Service")
            .setView(scroll)
            .setPositiveButton("I Accept") { _, _ -> binding.cbPrivacyPolicy.isChecked = true }
            .setNegativeButton("Close", null)
            .show()
    }

    companion object {
        private const val PRIVACY_POLICY_TEXT = """PRIVACY POLICY & TERMS OF SERVICE

1. DATA COLLECTION & USE
We collect personal information (name, email, phone number, national ID, and financial data) solely for the purpose of providing SACCO services including account management, loan processing, and transaction notifications.

2. DATA SECURITY
Your data is protected using industry-standard encryption in transit (TLS/SSL) and at rest. Access to your account is secured via PIN and OTP verification.

3. ELECTRONIC COMMUNICATIONS
By registering, you consent to receive SMS and email notifications related to your account activity, including OTP codes, transaction alerts, and service announcements.

4. ACCOUNT RESPONSIBILITIES
You agree to provide accurate information and to keep your PIN confidential. The SACCO reserves the right to suspend accounts suspected of fraudulent activity.

5. FINANCIAL TRANSACTIONS
All transactions initiated through this app are subject to the SACCO's existing by-laws, lending policies, and fee schedules.

6. DATA RETENTION
We retain your data for the duration of your membership and as required by financial regulations.

7. YOUR RIGHTS
You have the right to access, correct, or request deletion of your personal data, subject to regulatory requirements.

8. CHANGES TO THIS POLICY
We may update this policy from time to time. Continued use of the app constitutes acceptance of any changes.

9. CONTACT
For privacy-related queries, contact your SACCO branch office."""
    }
}
