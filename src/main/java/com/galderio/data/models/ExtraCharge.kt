/*
 * Plain holder for a charge's name, code and amount, defaulting to empty strings and zero.
 */
package com.galderio.data.models

data class ExtraCharge(
    val name: String = "",
    val code: String = "",
    val amount: Double = 0.0
)
