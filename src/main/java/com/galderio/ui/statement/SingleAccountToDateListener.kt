package com.galderio.ui.statement

import java.util.Calendar

internal class SingleAccountToDateListener(
    private val fragment: StatementFragment,
) : (Calendar) -> Unit {
    /**
     * Stores the chosen end date, then refreshes the shown range.
     */
    override fun invoke(date: Calendar) {
        fragment.toDate = date
        fragment.updateDateDisplay()
    }
}
