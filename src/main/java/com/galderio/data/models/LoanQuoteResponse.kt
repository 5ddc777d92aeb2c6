/*
 * Gson parses a loan quote into this class, with SerializedName mapping snake_case keys to the
 * principal, charges, totals, installment, period, rate and limit fields.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin gives the class a no-argument constructor, so keys
 * missing from the JSON keep these defaults; each charges entry is an untyped map that callers
 * must cast.
 */
data class LoanQuoteResponse(
    val message: String = "",
    @SerializedName("loan_type")
    val loanType: String = "",
    @SerializedName("account_name")
    val accountName: String = "",
    val principal: Double = 0.0,
    val charges: List<Map<String, Any>> = emptyList(),
    @SerializedName("total_charges")
    val totalCharges: Double = 0.0,
    @SerializedName("net_disbursed")
    val netDisbursed: Double = 0.0,
    val installment: Double = 0.0,
    val period: Int = 0,
    @SerializedName("interest_rate")
    val interestRate: Double = 0.0,
    @SerializedName("available_limit")
    val availableLimit: Double = 0.0
)
