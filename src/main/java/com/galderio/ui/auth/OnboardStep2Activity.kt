/*
 * Runs the second onboarding step, which verifies a 6-digit one-time code and controls when the
 * user may ask for a new one. The customer number comes from the "cust_no" intent extra. It is
 * used for both the verify and resend repository calls, and it is passed on to
 * OnboardStep3Activity once verification succeeds. A single CountDownTimer field keeps resend
 * disabled for 60 seconds, both when the screen opens and after each resend tap. The timer is
 * cancelled when the activity is destroyed.
 */
package com.galderio.ui.auth

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.ActivityOnboardStep2Binding
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.showLoading
import com.galderio.utils.toast
import kotlinx.coroutines.launch
import java.util.Locale

class OnboardStep2Activity : AppCompatActivity() {

    private lateinit var binding: ActivityOnboardStep2Binding
    private lateinit var repository: SaccoRepository
    /**
     * Only one timer runs at a time, because startResendTimer cancels the old one before it
     * replaces it.
     */
    private var countDownTimer: CountDownTimer? = null

    private lateinit var custNo: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardStep2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        custNo = intent.getStringExtra("cust_no").orEmpty()
        val maskedEmail = intent.getStringExtra("masked_email").orEmpty()
        val maskedPhone = intent.getStringExtra("masked_phone").orEmpty()

        val tm = TokenManager(applicationContext)
        repository = SaccoRepository(RetrofitClient.getInstance(tm, applicationContext), tm)

        // Show company header
        lifecycleScope.launch {
            // Any failure while reading the company name counts as blank, so the header keeps its
            // layout text.
            val name = try {
                tm.getCompanyName()
            } catch (_: Exception) { "" }
            if (name.isNotBlank()) {
                binding.tvCompanyHeader.text = name.uppercase(Locale.ROOT)
            }
        }

        // Blank values are dropped, so a masked email plus a masked phone reads "email and phone",
        // and a phone alone shows just the phone.
        val destinations = listOfNotNull(
            maskedEmail.takeIf { it.isNotBlank() },
            maskedPhone.takeIf { it.isNotBlank() }
        ).joinToString(" and ")
        binding.tvEmailHint.text = "We sent a 6-digit code to $destinations"

        startResendTimer()

        binding.btnVerify.setOnClickListener {
            val otp = binding.etOtp.text.toString().trim()
            // Only the length is checked here, so non-digit input of length 6 still goes to the
            // server.
            if (otp.length != 6) { binding.etOtp.error = "Enter 6-digit code"; return@setOnClickListener }
            verifyAndActivate(otp)
        }

        binding.tvResend.setOnClickListener {
            // The countdown restarts before the request is sent, so further taps stay blocked
            // whether or not the resend succeeds.
            binding.tvResend.isEnabled = false
            startResendTimer()
            lifecycleScope.launch {
                when (val result = repository.onboardResendOtp(custNo)) {
                    is Resource.Success -> toast("New code sent")
                    is Resource.Error   -> toast(result.message)
                    else -> {}
                }
            }
        }
    }

    private fun verifyAndActivate(otp: String) {
        val loading = showLoading("Activating your account...")
        lifecycleScope.launch {
            // Each branch dismisses the loading dialog, including Resource states other than
            // Success and Error.
            when (val result = repository.onboardVerifyOtp(custNo, otp)) {
                is Resource.Success -> {
                    loading.dismiss()
                    toast("Account activated! Now set your login PIN.")
                    startActivity(
                        Intent(this@OnboardStep2Activity, OnboardStep3Activity::class.java)
                            .putExtra("cust_no", custNo)
                    )
                    // Finishing removes this screen, so going back from step 3 does not return
                    // here.
                    finish()
                }
                is Resource.Error   -> { loading.dismiss(); toast(result.message) }
                else -> loading.dismiss()
            }
        }
    }

    private fun startResendTimer() {
        countDownTimer?.cancel()
        binding.tvResend.isEnabled = false
        countDownTimer = object : CountDownTimer(60_000, 1_000) {
            // Integer division truncates, so 59,400 ms left shows as "59s".
            override fun onTick(ms: Long)  { binding.tvResend.text = "Resend Code (${ms / 1000}s)" }
            override fun onFinish()        { binding.tvResend.isEnabled = true; binding.tvResend.text = "Resend Code" }
        }.start()
    }

    /**
     * Cancelling stops pending ticks from writing to the binding after the activity is gone.
     */
    override fun onDestroy() { super.onDestroy(); countDownTimer?.cancel() }
}
