/*
 * Small UI and formatting helpers. toast draws its own message view over the activity's content
 * frame, picks a symbol and background from keywords in the message, fades it in and removes it
 * later, and falls back to a system Toast when no activity is found. The Fragment form delegates
 * to it. formatDate tries a fixed list of input patterns in turn, toDisplayAmount parses text and
 * reuses formatCurrency, and the plain functions at the end forward to the extensions for callers
 * that can't use receiver syntax.
 */
package com.galderio.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// ── View ─────────────────────────────────────────────────
fun View.visible()  { visibility = View.VISIBLE }
fun View.gone()     { visibility = View.GONE }
fun View.invisible(){ visibility = View.INVISIBLE }

// ── Toast — appears CENTER screen, auto-dismisses ──
fun Context.toast(msg: String) {
    // Only one level of ContextWrapper is unwrapped, so a context wrapped twice over an activity
    // yields null here and the message takes the system Toast path.
    val activity = this as? Activity
        ?: (this as? ContextWrapper)?.baseContext as? Activity

    val rootView = activity?.findViewById<FrameLayout>(android.R.id.content)

    if (activity != null && rootView != null) {
        // Remove any previous toast first
        rootView.findViewWithTag<View>("center_toast")?.let { rootView.removeView(it) }

        // Keywords are matched as substrings of this lowercased copy, so the case used in msg
        // makes no difference.
        val lower = msg.lowercase()

        // Determine icon & color
        val isError = lower.contains("error") || lower.contains("incorrect") ||
            lower.contains("invalid") || lower.contains("failed") ||
            lower.contains("denied") || lower.contains("expired") ||
            lower.contains("locked") || lower.contains("not found") ||
            lower.contains("insufficient") || lower.contains("exceed") ||
            lower.contains("don't match") || lower.contains("not activated")

        val isSuccess = lower.contains("success") || lower.contains("welcome") ||
            lower.contains("saved") || lower.contains("sent") ||
            lower.contains("verified") || lower.contains("reset") ||
            lower.contains("activated") || lower.contains("completed")

        // Error is tested first, so it wins when both sets match: "Account not activated" contains
        // both "not activated" and "activated" and gets the error symbol and colour.
        val (icon, bgColor) = when {
            isError   -> "✕" to Color.parseColor("#DC2626")
            isSuccess -> "✓" to Color.parseColor("#1E7C2E")
            else      -> "ⓘ" to Color.parseColor("#0D2C6D")
        }

        // The tag set below lets the next call find and remove this view, so a new message
        // replaces one still on screen instead of stacking over it.
        val toastView = TextView(activity).apply {
            text = "  $icon  $msg"
            setTextColor(Color.WHITE)
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 4
            // Padding and margins are raw pixels, not density-scaled units.
            setPadding(48, 32, 48, 32)
            gravity = Gravity.CENTER
            tag = "center_toast"

            // Rounded corners + shadow
            val gd = GradientDrawable().apply {
                setColor(bgColor)
                cornerRadius = 24f
                // 240 of 255 makes only the background slightly translucent; the fade below
                // animates the view's own alpha separately.
                alpha = 240
            }
            background = gd
            elevation = 12f
        }

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            marginStart = 48
            marginEnd = 48
        }

        rootView.addView(toastView, params)

        // Fade in then auto-dismiss after 2.5s
        toastView.alpha = 0f
        // Total time on screen is 250 ms fade in, 2500 ms hold and 400 ms fade out, about 3.15 s.
        toastView.animate().alpha(1f).setDuration(250).withEndAction {
            toastView.postDelayed({
                toastView.animate().alpha(0f).setDuration(400).withEndAction {
                    // Any exception from removing the view is swallowed.
                    try { rootView.removeView(toastView) } catch (_: Exception) {}
                }.start()
            }, 2500)  // ← 2.5s auto-dismiss
        }.start()

    } else {
        // Used when no activity or content frame was found.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}

// ── Snackbar ─────────────────────────────────────────────
fun View.snack(msg: String, duration: Int = Snackbar.LENGTH_LONG) {
    Snackbar.make(this, msg, duration).show()
}

// ── Currency / Date helpers ───────────────────────────────
fun Double.formatCurrency(): String =
    "KES ${DecimalFormat("#,##0.00").format(this)}"

/**
 * Returns the input unchanged when no pattern parses it. Because parse may stop before the end of
 * the text, a timestamp ending in an offset rather than Z fails both time patterns but still
 * matches the date-only one, read in the device time zone.
 */
fun String.formatDate(): String {
    return try {
        // Patterns are tried in order and the first to parse wins. A trailing 'Z' marks UTC. S
        // counts milliseconds, so a longer fraction is cut to its first three digits.
        val formats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd"
        )
        val outFmt = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        for (f in formats) {
            try {
                val inFmt = SimpleDateFormat(f, Locale.getDefault())
                // Only the 'Z' patterns are read as UTC; the output format always uses the
                // device's default zone and locale.
                if (f.endsWith("'Z'")) inFmt.timeZone = TimeZone.getTimeZone("UTC")
                return outFmt.format(inFmt.parse(replace(Regex("(\\.\\d{3})\\d+"), "$1"))!!)
            } catch (_: Exception) { continue }
        }
        this
    } catch (_: Exception) { this }
}

/**
 * Blank or non-numeric text gives "KES 0.00"; "1234.5" gives "KES 1,234.50", with separators from
 * the default locale.
 */
fun String.toDisplayAmount(): String =
    this.toDoubleOrNull()?.formatCurrency() ?: "KES 0.00"

/**
 * requireContext throws IllegalStateException if the fragment isn't attached to a context.
 */
fun Fragment.toast(msg: String) = requireContext().toast(msg)

// Plain-call forms of the helpers above, as the adapters, fragments and PDF generator call them.
@JvmName("formatCurrencyOf")
fun formatCurrency(amount: Double): String = amount.formatCurrency()

/**
 * Renamed on the JVM because this and the String.formatDate extension would both compile to a
 * static formatDate(String) in the same class.
 */
@JvmName("formatDateOf")
fun formatDate(date: String): String = date.formatDate()

/**
 * Renamed for the same reason as formatDateOf: the extension would otherwise produce a clashing
 * static method.
 */
@JvmName("toDisplayAmountOf")
fun toDisplayAmount(amount: String): String = amount.toDisplayAmount()
