/*
 * One statement row: debit or credit may be null, but balance may not.
 */
package com.galderio.data.models

data class StatementLine(
    val date: String,
    val ref: String,
    val description: String,
    val debit: Double?,
    val credit: Double?,
    val balance: Double
)
