package com.galderio.ui.dashboard

import android.content.DialogInterface
import android.widget.Spinner
import com.google.android.material.textfield.TextInputEditText
import com.galderio.data.models.CustomerProfile

/**
 * Holds the dialog's fields and the profile so that a button press can be passed on without a
 * lambda.
 */
class DashboardDialogClickListener10(
    private val sourceText: TextInputEditText,
    private val setTextOn: DashboardFragment,
    private val daysList: List<*>,
    private val cycleSpinner: Spinner,
    private val loanLimit: CustomerProfile
) : DialogInterface.OnClickListener {
    /**
     * Passes the held values, the dialog and the pressed button to onProfileDialogClick.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        DashboardFragment.onProfileDialogClick(
            sourceText,
            setTextOn,
            daysList,
            cycleSpinner,
            loanLimit,
            dialog,
            which
        )
    }
}
