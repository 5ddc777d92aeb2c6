package com.galderio.ui.statement

import java.util.Calendar

internal class SingleAccountFromDateListener(
    private val fragment: StatementFragment,
) : (Calendar) -> Unit {
    /**
     * Stores the chosen start date, then refreshes the shown range.
     */
    override fun invoke(date: Calendar) {
        fragment.fromDate = date
        fragment.updateDateDisplay()
    }
}
