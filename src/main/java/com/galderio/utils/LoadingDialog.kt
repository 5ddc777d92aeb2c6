/*
 * Builds a modal progress dialog in code, with a spinner above a message on a rounded white card.
 * The only way to get one is the companion's show, which creates and shows the dialog and returns
 * a wrapper holding it and its message view. Callers can then change the message while it is shown
 * and must call dismiss themselves.
 */
package com.galderio.utils

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class LoadingDialog private constructor(
    private val dialog: Dialog,
    private val messageView: TextView
) {
    fun setMessage(msg: String) { messageView.text = msg }
    /**
     * Checking isShowing first means a second call does nothing, and any exception from dismissing
     * is swallowed.
     */
    fun dismiss() { try { if (dialog.isShowing) dialog.dismiss() } catch (_: Exception) {} }
    /**
     * Stays false if show() failed inside the companion, even though a wrapper was returned.
     */
    fun isShowing() = dialog.isShowing

    companion object {
        fun show(context: Context, message: String = "Please wait..."): LoadingDialog {
            val dlg = Dialog(context)
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses and outside taps don't close it; only dismiss() does.
            dlg.setCancelable(false)
            dlg.window?.setBackgroundDrawable(
                ColorDrawable(Color.parseColor("#88000000"))
            )

            val container = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setBackgroundColor(Color.WHITE)
                setPadding(80, 70, 80, 70)
                // The card is at least 65% of the screen width, for example 702 px on a 1080 px
                // wide display.
                minimumWidth = (context.resources.displayMetrics.widthPixels * 0.65f).toInt()
                background = GradientDrawable().apply {
                    cornerRadius = 24f
                    setColor(Color.WHITE)
                }
            }

            val progress = ProgressBar(context).apply {
                isIndeterminate = true
                indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#0D2C6D"))
            }

            val msg = TextView(context).apply {
                text = message
                setTextColor(Color.parseColor("#1A1A1A"))
                textSize = 14f
                gravity = Gravity.CENTER
                setPadding(0, 32, 0, 0)
            }

            // The spinner is a fixed 120 by 120 raw pixels.
            container.addView(progress, LinearLayout.LayoutParams(120, 120))
            container.addView(msg, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))

            dlg.setContentView(container)
            // A failed show is swallowed and the wrapper is still returned, so the caller gets an
            // object whose isShowing() is false.
            try { dlg.show() } catch (_: Exception) {}

            // The message view is kept so setMessage can update the text while the dialog is
            // shown.
            return LoadingDialog(dlg, msg)
        }
    }
}
