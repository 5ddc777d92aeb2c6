/*
 * Holds one past loan record for Gson, whose annotations map snake_case JSON keys to camelCase
 * properties.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Money amounts and the interest rate are strings, so they need parsing before any arithmetic;
 * createdBy is the only nullable property.
 */
data class LoanHistory(
    val id: Int,
    @SerializedName("loan_no") val loanNo: String,
    @SerializedName("cust_no") val custNo: String,
    @SerializedName("loan_date") val loanDate: String,
    val principal: String,
    val installment: String,
    @SerializedName("loan_type") val loanType: String,
    @SerializedName("loan_period") val loanPeriod: Int,
    @SerializedName("interest_rate") val interestRate: String,
    @SerializedName("net_disbursed") val netDisbursed: String,
    @SerializedName("processing_fee") val processingFee: String,
    @SerializedName("insurance_fee") val insuranceFee: String,
    @SerializedName("other_charges") val otherCharges: String,
    @SerializedName("created_by") val createdBy: String?,
    @SerializedName("created_at") val createdAt: String
)
