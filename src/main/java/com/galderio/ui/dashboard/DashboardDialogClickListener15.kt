package com.galderio.ui.dashboard

import android.content.DialogInterface
import android.widget.Spinner
import com.google.android.material.textfield.TextInputEditText
import com.galderio.data.models.CustomerProfile

/**
 * Same as the plain profile listener but adds from, to and excluded date fields for a period-based
 * request.
 */
class DashboardDialogClickListener15(
    private val fromDate: TextInputEditText,
    private val toDate: TextInputEditText,
    private val excludedDates: TextInputEditText,
    private val daysList: List<*>,
    private val cycleSpinner: Spinner,
    private val setTextOn: DashboardFragment,
    private val loanLimit: CustomerProfile
) : DialogInterface.OnClickListener {
    /**
     * Arguments go to onProfileDialogClickWithPeriod in constructor order, followed by the dialog
     * and the pressed button.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        DashboardFragment.onProfileDialogClickWithPeriod(
            fromDate,
            toDate,
            excludedDates,
            daysList,
            cycleSpinner,
            setTextOn,
            loanLimit,
            dialog,
            which
        )
    }
}
