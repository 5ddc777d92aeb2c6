/*
 * Describes a loan product's limits, repayment period, interest settings and charges, with Gson
 * mapping the snake_case keys onto these properties.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers that omit interestRate or charges get 12.0 and an empty list.
 */
data class MobileLoanType(
    val id: Int,
    @SerializedName("account_name") val accountName: String,
    @SerializedName("account_type") val accountType: String,
    @SerializedName("max_repayment_period") val maxRepaymentPeriod: Int,
    @SerializedName("interest_calc_method") val interestCalcMethod: String?,
    @SerializedName("interest_rate") val interestRate: Double = 12.0,
    @SerializedName("customer_limit") val customerLimit: Double,
    @SerializedName("available_limit") val availableLimit: Double,
    val charges: List<LoanChargeItem> = emptyList()
)
