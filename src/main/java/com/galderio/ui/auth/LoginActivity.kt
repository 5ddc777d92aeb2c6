/*
 * Runs member sign-in in one of two modes. In PIN mode the member number and PIN go straight to
 * the repository. In OTP mode the backend sends a code, and the member types it into a dialog for
 * verification. A three-dialog PIN reset chain runs beside these, passing the member number and
 * then a reset token from step to step. Each network step shows a loading indicator, runs the
 * repository call in lifecycleScope, dismisses the indicator, then branches on Resource Success or
 * Error and ignores Loading. The pinMode flag is the only mutable state the click handlers share:
 * applyMode redraws the screen from it, and the login button reads it to pick a path.
 */
package com.galderio.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.galderio.R
import com.galderio.data.api.RetrofitClient
import com.galderio.data.repository.SaccoRepository
import com.galderio.databinding.ActivityLoginBinding
import com.galderio.ui.dashboard.MainActivity
import com.galderio.utils.CompanyInfoManager
import com.galderio.utils.DialogInputs
import com.galderio.utils.Resource
import com.galderio.utils.TokenManager
import com.galderio.utils.gone
import com.galderio.utils.showLoading
import com.galderio.utils.toast
import com.galderio.utils.visible
import kotlinx.coroutines.launch

/**
 * Login screen.
 *
 *   Mode A — PIN: enter member no + PIN → direct login.
 *   Mode B — OTP:
 *       1. Enter member no → backend sends a 6-digit code to the member's email and/or phone.
 *       2. Enter the code → go to Dashboard.
 *
 * Forgot PIN lives inside Mode A: it asks for the member number, sends a
 * reset code, verifies it, and then asks for a fresh 4-digit PIN.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var repository: SaccoRepository
    /**
     * Built in onCreate and passed to both RetrofitClient and SaccoRepository, so the API client
     * and the repository hold the same TokenManager instance.
     */
    lateinit var tokenManager: TokenManager

    /**
     * True means PIN mode and false means OTP mode. It starts in PIN mode, is flipped by
     * tvToggleMode and is forced back to true after a successful PIN reset.
     */
    private var pinMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tokenManager = TokenManager(applicationContext)
        repository = SaccoRepository(
            RetrofitClient.getInstance(tokenManager, applicationContext),
            tokenManager
        )

        // Show company name and restore saved member number
        lifecycleScope.launch {
            // Runs in a coroutine tied to the activity lifecycle, so these views are filled in
            // after onCreate returns, and the work is dropped if the activity is destroyed first.
            val companyName = tokenManager.getCompanyName()
            // Fall back to the app name when no real company name is stored
            binding.tvCompanyName.text =
                if (companyName.isNotBlank() && companyName != "SACCO MIS") companyName
                else getString(R.string.app_name)
            // A stored member number is prefilled and locked, and "Change member" is shown so it
            // can be cleared. Focus jumps to the PIN field, so a returning member only types the
            // PIN.
            val savedCustNo = tokenManager.getSavedCustNo()
            if (!savedCustNo.isNullOrBlank()) {
                binding.etCustNo.setText(savedCustNo)
                lockMemberField(true)
                binding.tvChangeMember.visible()
                binding.etPin.requestFocus()
            } else {
                lockMemberField(false)
                binding.tvChangeMember.gone()
            }
        }

        // Refresh company info in the background.
        CompanyInfoManager.refreshAsync(this)

        // Called once here so the labels and visibility match the initial pinMode of true before
        // any toggle.
        applyMode()

        // ─── Primary action ─────────────────────
        binding.btnLogin.setOnClickListener {
            val custNo = binding.etCustNo.text.toString().trim()
            // The trimmed value must be non-empty and all digits. For example, " 00123 " passes as
            // "00123" with its leading zeros kept, while "12a" only sets an error on the field.
            if (custNo.isBlank() || !custNo.all { it.isDigit() }) {
                binding.etCustNo.error = "Enter your member number"; return@setOnClickListener
            }
            // The mode decides the path. OTP mode never reads the PIN field, even if it still
            // holds text.
            if (pinMode) {
                val pin = binding.etPin.text.toString().trim()
                // The trimmed PIN must be exactly four characters. For example, "123" sets an
                // error on the PIN field and nothing is sent.
                if (pin.length != 4) { binding.etPin.error = "Enter your 4-digit PIN"; return@setOnClickListener }
                loginWithPin(custNo, pin)
            } else {
                requestLoginOtp(custNo)
            }
        }

        // ─── Change member ──────────────────────
        binding.tvChangeMember.setOnClickListener {
            // The stored number is cleared in a coroutine, while the field is emptied and unlocked
            // at once on the main thread.
            lifecycleScope.launch { tokenManager.clearSavedCustNo() }
            binding.etCustNo.setText("")
            lockMemberField(false)
            binding.tvChangeMember.gone()
            binding.etCustNo.requestFocus()
        }

        // ─── Mode toggle (PIN ↔ OTP) ────────────
        binding.tvToggleMode.setOnClickListener {
            // The flag is flipped first so that applyMode redraws for the new mode.
            pinMode = !pinMode
            applyMode()
        }

        // ─── Forgot PIN ─────────────────────────
        binding.tvForgotPin.setOnClickListener {
            // Whatever is in the member field, even blank, is passed as the prefill, and the reset
            // dialog validates it again.
            val custNo = binding.etCustNo.text.toString().trim()
            showForgotPinDialog(custNo)
        }

        // ─── Register ───────────────────────────
        binding.tvRegister.setOnClickListener {
            startActivity(Intent(this, OnboardStep1Activity::class.java))
        }
    }

    /**
     * Toggling focusability as well as isEnabled keeps a locked field from taking focus by touch.
     * The wrapping tilCustNo is enabled or disabled to match.
     */
    private fun lockMemberField(locked: Boolean) {
        binding.etCustNo.isEnabled = !locked
        binding.etCustNo.isFocusable = !locked
        binding.etCustNo.isFocusableInTouchMode = !locked
        binding.tilCustNo.isEnabled = !locked
    }

    /**
     * The PIN field and the Forgot PIN link appear only in PIN mode. The button and toggle texts
     * are swapped so each names the action the next tap will run.
     */
    private fun applyMode() {
        if (pinMode) {
            binding.tvLoginTitle.text = "Sign in with PIN"
            binding.tilPin.visible()
            binding.tvForgotPin.visible()
            binding.btnLogin.text = "Login"
            binding.tvToggleMode.text = "🔐 Login with OTP instead"
        } else {
            binding.tvLoginTitle.text = "Sign in with OTP"
            binding.tilPin.gone()
            binding.tvForgotPin.gone()
            binding.btnLogin.text = "Send Login Code"
            binding.tvToggleMode.text = "🔢 Login with PIN instead"
        }
    }

    /** Mode A — PIN login. */
    private fun loginWithPin(custNo: String, pin: String) {
        // The indicator is dismissed before the result is examined, so it closes on every outcome.
        val loading = showLoading("Signing in...")
        lifecycleScope.launch {
            val result = repository.loginWithPin(custNo, pin)
            loading.dismiss()
            when (result) {
                is Resource.Success -> goToDashboard()
                is Resource.Loading -> {}
                is Resource.Error -> {
                    // The not-onboarded check is a case-insensitive substring match on the error
                    // text. For example, "Account Not Activated" matches, a toast is shown and
                    // onboarding step 1 opens on top of this screen.
                    val notOnboarded = result.message.contains("NOT_ONBOARDED", true) ||
                            result.message.contains("not activated", true)
                    if (notOnboarded) {
                        toast("Please activate your account first")
                        startActivity(Intent(this@LoginActivity, OnboardStep1Activity::class.java))
                    } else toast(result.message)
                }
            }
        }
    }

    /** Mode B — request a 6-digit login code. Dialog picks it up on success. */
    private fun requestLoginOtp(custNo: String) {
        val loading = showLoading("Sending login code...")
        lifecycleScope.launch {
            val result = repository.loginRequestOtp(custNo)
            loading.dismiss()
            when (result) {
                is Resource.Success -> {
                    // Blank masked targets are dropped and the rest are joined. Email E and phone
                    // P give "E and P", and a blank phone gives just "E". If both are blank the
                    // message ends with "sent to ".
                    val where = listOfNotNull(
                        result.data.maskedEmail.ifBlank { null },
                        result.data.maskedPhone.ifBlank { null }
                    ).joinToString(" and ")
                    showOtpDialog(custNo, "Login code sent to $where")
                }
                is Resource.Loading -> {}
                is Resource.Error -> {
                    val notOnboarded = result.message.contains("NOT_ONBOARDED", true) ||
                            result.message.contains("not activated", true)
                    if (notOnboarded) {
                        toast("Please activate your account first")
                        startActivity(Intent(this@LoginActivity, OnboardStep1Activity::class.java))
                    } else toast(result.message)
                }
            }
        }
    }

    private fun showOtpDialog(custNo: String, message: String) {
        // LengthFilter caps typing at six characters, and the Verify handler checks for exactly
        // six. Dialog buttons close the dialog, so after the toast for a short code the member
        // starts again from the login button.
        val etOtp = DialogInputs.input(this, "6-digit code", android.text.InputType.TYPE_CLASS_NUMBER, true, true)
        etOtp.filters = arrayOf(InputFilter.LengthFilter(6))

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only Verify, Resend Code or Cancel close it.
        MaterialAlertDialogBuilder(this)
            .setTitle("Enter Verification Code")
            .setMessage(message)
            .setView(DialogInputs.wrap(this, etOtp))
            .setPositiveButton("Verify") { _, _ ->
                val otp = etOtp.text.toString().trim()
                if (otp.length != 6) { toast("Enter 6-digit code"); return@setPositiveButton }
                verifyLoginOtp(custNo, otp)
            }
            .setNeutralButton("Resend Code") { _, _ -> requestLoginOtp(custNo) }
            .setNegativeButton("Cancel", null)
            .setCancelable(false)
            .show()
    }

    /**
     * On success this goes to the dashboard. Unlike PIN login and the code request, errors here
     * are only toasted and never redirect to onboarding.
     */
    private fun verifyLoginOtp(custNo: String, otp: String) {
        val loading = showLoading("Verifying...")
        lifecycleScope.launch {
            val result = repository.loginVerifyOtp(custNo, otp)
            loading.dismiss()
            when (result) {
                is Resource.Success -> goToDashboard()
                is Resource.Loading -> {}
                is Resource.Error -> toast(result.message)
            }
        }
    }

    // ─── Forgot PIN flow ──────────────────────────

    /** Step 1 — ask for member number, send the reset code. */
    private fun showForgotPinDialog(prefillCustNo: String) {
        val etCust = DialogInputs.input(this, "Member Number", android.text.InputType.TYPE_CLASS_NUMBER)
        // The prefill is applied only when non-blank, so the dialog opens empty when the login
        // field was empty.
        if (prefillCustNo.isNotBlank()) etCust.setText(prefillCustNo)

        MaterialAlertDialogBuilder(this)
            .setTitle("Reset PIN — Step 1 of 3")
            .setMessage("Enter your member number. We'll send a reset code to your registered email and phone.")
            .setView(DialogInputs.wrap(this, etCust))
            .setPositiveButton("Send Code") { _, _ ->
                val custNo = etCust.text.toString().trim()
                // This is the same rule as the login button: the value must be non-empty and all
                // digits after trimming.
                if (custNo.isBlank() || !custNo.all { it.isDigit() }) {
                    toast("Enter a valid member number"); return@setPositiveButton
                }
                requestPinReset(custNo)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /** Step 1 → backend, Step 2 → OTP verification. */
    private fun requestPinReset(custNo: String) {
        val loading = showLoading("Sending reset code...")
        lifecycleScope.launch {
            val result = repository.passwordResetRequest(custNo)
            loading.dismiss()
            when (result) {
                is Resource.Success -> {
                    val where = listOfNotNull(
                        result.data.maskedEmail.ifBlank { null },
                        result.data.maskedPhone.ifBlank { null }
                    ).joinToString(" and ")
                    // The targets are joined as in requestLoginOtp. Step 2 drops the "to ..." part
                    // of its message when the string is blank.
                    showPinResetOtpDialog(custNo, where)
                }
                is Resource.Loading -> {}
                is Resource.Error -> toast(result.message)
            }
        }
    }

    private fun showPinResetOtpDialog(custNo: String, targets: String) {
        val etOtp = DialogInputs.input(this, "6-digit code", android.text.InputType.TYPE_CLASS_NUMBER, true, true)
        etOtp.filters = arrayOf(InputFilter.LengthFilter(6))

        // For example, targets "E and P" give "Code sent to E and P." and blank targets give "Code
        // sent.".
        val msg = if (targets.isNotBlank()) "Code sent to $targets." else "Code sent."
        MaterialAlertDialogBuilder(this)
            .setTitle("Reset PIN — Step 2 of 3")
            .setMessage(msg)
            .setView(DialogInputs.wrap(this, etOtp))
            .setPositiveButton("Verify") { _, _ ->
                val otp = etOtp.text.toString().trim()
                if (otp.length != 6) { toast("Enter 6-digit code"); return@setPositiveButton }
                verifyPinResetOtp(custNo, otp)
            }
            .setNegativeButton("Cancel", null)
            .setCancelable(false)
            .show()
    }

    /** Step 2 → backend, Step 3 → new PIN entry. */
    private fun verifyPinResetOtp(custNo: String, otp: String) {
        val loading = showLoading("Verifying...")
        lifecycleScope.launch {
            val result = repository.passwordResetVerifyOtp(custNo, otp)
            loading.dismiss()
            when (result) {
                is Resource.Success -> showNewPinDialog(result.data.resetToken)
                is Resource.Loading -> {}
                is Resource.Error -> toast(result.message)
            }
        }
    }

    /** Step 3 — set the new 4-digit PIN. */
    private fun showNewPinDialog(resetToken: String) {
        // Both PIN inputs use the numeric password type and are capped at four characters.
        val etNew = DialogInputs.input(this, "New 4-digit PIN",
            android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD,
            true, true)
        etNew.filters = arrayOf(InputFilter.LengthFilter(4))
        val etConfirm = DialogInputs.input(this, "Confirm PIN",
            android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD,
            true, true)
        etConfirm.filters = arrayOf(InputFilter.LengthFilter(4))

        MaterialAlertDialogBuilder(this)
            .setTitle("Reset PIN — Step 3 of 3")
            .setMessage("Set your new 4-digit PIN.")
            .setView(DialogInputs.stack(this, etNew, etConfirm))
            .setPositiveButton("Save PIN") { _, _ ->
                val pin = etNew.text.toString().trim()
                val confirm = etConfirm.text.toString().trim()
                // Length is checked before matching. For example, "12" and "12" fail on length,
                // while "1234" and "1235" fail on matching.
                if (pin.length != 4) { toast("PIN must be 4 digits"); return@setPositiveButton }
                if (pin != confirm) { toast("PINs don't match"); return@setPositiveButton }
                // The confirmation is sent alongside the PIN even though the two were just checked
                // as equal.
                confirmPinReset(resetToken, pin, confirm)
            }
            .setNegativeButton("Cancel", null)
            .setCancelable(false)
            .show()
    }

    private fun confirmPinReset(resetToken: String, pin: String, confirm: String) {
        val loading = showLoading("Saving PIN...")
        lifecycleScope.launch {
            val result = repository.passwordResetConfirm(resetToken, pin, confirm)
            loading.dismiss()
            when (result) {
                is Resource.Success -> {
                    toast("PIN reset. Sign in with your new PIN.")
                    // After a reset the screen returns to PIN mode and is redrawn, and the member
                    // field keeps its value, so the new PIN can be entered right away.
                    pinMode = true
                    applyMode()
                }
                is Resource.Loading -> {}
                is Resource.Error -> toast(result.message)
            }
        }
    }

    private fun goToDashboard() {
        toast("Welcome!")
        startActivity(Intent(this, MainActivity::class.java))
        // finishAffinity closes this activity and those below it in the task, so pressing back
        // from the dashboard does not return to login or onboarding.
        finishAffinity()
    }
}
