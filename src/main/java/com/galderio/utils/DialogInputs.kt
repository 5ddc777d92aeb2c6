/*
 * Builds styled EditText fields and their containers for dialogs. input creates a padded field
 * with a rounded, filled background. wrap places one field in a padded parent, and stack places
 * several. Sizes given in dp are turned into pixels by the private dp helper.
 */
package com.galderio.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Styled inputs for dialogs — rounded fields on a light slate surface.
 */
object DialogInputs {

    /**
     * Colour strings that are parsed by Color.parseColor each time a field is built.
     */
    private const val FILL   = "#F1F5F9"
    private const val STROKE = "#E2E8F0"
    private const val TEXT   = "#0F172A"
    private const val HINT   = "#94A3B8"

    /** An app-styled [EditText] (not yet attached to a layout). */
    fun input(
        context: Context,
        hintText: String,
        type: Int = InputType.TYPE_CLASS_TEXT,
        centerText: Boolean = false,
        large: Boolean = false
    ): EditText = EditText(context).apply {
        hint = hintText
        inputType = type
        setHintTextColor(Color.parseColor(HINT))
        setTextColor(Color.parseColor(TEXT))
        // The textSize setter takes scaled pixels, so 22 or 15 follow the user's font scale.
        textSize = if (large) 22f else 15f
        if (centerText) gravity = Gravity.CENTER
        background = GradientDrawable().apply {
            cornerRadius = 24f
            setColor(Color.parseColor(FILL))
            // The stroke width is 2 raw pixels, unlike the padding, which is converted from dp.
            setStroke(2, Color.parseColor(STROKE))
        }
        val p = dp(context, 16)
        val pv = dp(context, 14)
        setPadding(p, pv, p, pv)
    }

    /** Wraps a single field with the app's standard horizontal dialog padding. */
    fun wrap(context: Context, et: EditText): FrameLayout =
        FrameLayout(context).apply {
            val m = dp(context, 20)
            setPadding(m, dp(context, 8), m, 0)
            // MATCH_PARENT width lets the field fill the frame inside its 20dp side padding.
            addView(et, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
        }

    /** Stacks several fields vertically with consistent spacing + dialog padding. */
    fun stack(context: Context, vararg inputs: EditText): LinearLayout =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val m = dp(context, 20)
            setPadding(m, dp(context, 8), m, 0)
            inputs.forEachIndexed { i, et ->
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only fields after the first get a 12dp top gap, so the first sits right under
                // the 8dp top padding.
                if (i > 0) lp.topMargin = dp(context, 12)
                addView(et, lp)
            }
        }

    /**
     * Truncates toward zero: at density 2.75, 16 gives 44 px, and 14 gives 38.5, stored as 38.
     */
    private fun dp(context: Context, v: Int) = (v * context.resources.displayMetrics.density).toInt()
}
