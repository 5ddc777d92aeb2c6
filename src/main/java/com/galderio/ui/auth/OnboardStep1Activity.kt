/*
 * Collects a member number, asks the repository to start onboarding and moves to the second step
 * on success. The screen calls SaccoRepository directly in lifecycleScope rather than going
 * through AuthViewModel. A loading dialog covers the request. An error mentioning activation opens
 * a dialog that closes this screen, and any other error is shown as a toast. The header label is
 * filled in from TokenManager in its own coroutine.
 */
package com.galderio.ui.auth

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.ActivityOnboardStep1Binding
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.showLoading
import com.galderio.utils.toast

import kotlinx.coroutines.launch

/**
 * OnboardStep1Activity — new member onboarding.
 *
 * Member enters their member number and the server sends an OTP.
 * On success the masked email and phone are passed on to step 2.
 * If the account is already activated, the member is sent back to login.
 */
class OnboardStep1Activity : AppCompatActivity() {

    private lateinit var binding: ActivityOnboardStep1Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardStep1Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // A new TokenManager and repository are built on each onCreate, so a recreated activity
        // gets fresh instances.
        val tm = TokenManager(applicationContext)
        val repo = SaccoRepository(RetrofitClient.getInstance(tm, applicationContext), tm)

        // Load company name into the header brand label
        lifecycleScope.launch {
            // Any exception falls back to an empty name, and the blank check then keeps the header
            // text from the layout.
            val name = try { tm.getCompanyName() } catch (e: Exception) { "" }
            if (!name.isBlank()) binding.tvCompanyHeader.text = name.uppercase()
        }

        binding.btnSendOtp.setOnClickListener {
            val custNo = binding.etCustNo.text.toString().trim()
            // isBlank is needed because all on an empty string returns true. Input is trimmed
            // first, so " 00123 " passes as "00123", while "12a" is rejected.
            if (custNo.isBlank() || !custNo.all { it.isDigit() }) {
                binding.etCustNo.error = "Enter your member number"
                return@setOnClickListener
            }

            val loading = showLoading("Looking up your account...")
            lifecycleScope.launch {
                val result = repo.onboardInitiate(custNo)
                // The dialog is dismissed before the branch, so it closes for every result.
                loading.dismiss()
                when (result) {
                    is Resource.Success -> {
                        val data = result.data
                        toast(data.message)
                        startActivity(Intent(this@OnboardStep1Activity, OnboardStep2Activity::class.java).apply {
                            // The extra keys are plain string literals, so the receiving activity
                            // must read the same spellings. This activity is not finished, so
                            // going back from step 2 returns here.
                            putExtra("cust_no",      custNo)
                            putExtra("masked_email", data.maskedEmail)
                            putExtra("masked_phone", data.maskedPhone)
                        })
                    }
                    is Resource.Error -> {
                        // Matching ignores case and accepts either the code or the phrase, so
                        // "Account Already Activated" takes this branch.
                        if (result.message.contains("ALREADY_ACTIVATED", true) ||
                            result.message.contains("already activated", true)) {
                            MaterialAlertDialogBuilder(this@OnboardStep1Activity)
                                .setTitle("Already Activated")
                                .setMessage("Your account is already active. Use OTP login instead.")
                                .setPositiveButton("Go to Login") { _, _ -> finish() }
                                .show()
                        } else {
                            // All other error messages are shown as they come from the repository.
                            toast(result.message)
                        }
                    }
                    else -> {}
                }
            }
        }

        // Finishing returns to whichever activity opened this one.
        binding.tvLogin.setOnClickListener { finish() }
    }
}
