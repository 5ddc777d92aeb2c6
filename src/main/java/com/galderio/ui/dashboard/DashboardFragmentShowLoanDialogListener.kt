/*
 * Handles each selection in an AdapterView by calling DashboardFragment.updateLoanLimitDisplay
 * with the selected position and the loan types, limit label and period field given at
 * construction.
 */
package com.galderio.ui.dashboard

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.galderio.data.models.MobileLoanType

internal class DashboardFragmentShowLoanDialogListener(
    private val loanTypes: List<MobileLoanType>,
    private val tvLimitInfo: TextView?,
    private val etPeriod: TextInputEditText
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        DashboardFragment.updateLoanLimitDisplay(loanTypes, tvLimitInfo, etPeriod, position)
    }

    /**
     * Losing the selection leaves the limit display unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) { }
}
