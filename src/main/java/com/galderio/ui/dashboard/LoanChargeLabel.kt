/*
 * Turns a loan charge into a label that shows its amount either as a percentage or as a KES sum.
 */
package com.galderio.ui.dashboard

import com.galderio.data.models.LoanChargeItem

internal object LoanChargeLabel : (LoanChargeItem) -> CharSequence {
    override fun invoke(c: LoanChargeItem): CharSequence {
        // "Percent Of Loan" becomes "percent_of_loan", so it passes the prefix check, while a
        // fixed amount of 1500 prints as "KES 1,500.00".
        val type = c.chargeType.lowercase().replace(" ", "_")
        return if (type.startsWith("percent")) {
            "${c.name} ${String.format("%.2f", c.amount)}%"
        } else {
            "${c.name} KES ${String.format("%,.2f", c.amount)}"
        }
    }
}
