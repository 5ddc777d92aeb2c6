/*
 * Holds a loan approval reply, with Gson annotations mapping snake_case JSON keys to properties.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property except message and otpSent is nullable, and charges keeps each charge as a raw
 * key-value map rather than a typed item.
 */
data class LoanApprovalResponse(
    val message: String,
    @SerializedName("otp_sent") val otpSent: Boolean = false,
    @SerializedName("loan_number") val loanNumber: String?,
    val principal: Double?,
    val charges: List<Map<String, Any>>?,
    @SerializedName("total_charges") val totalCharges: Double?,
    @SerializedName("net_disbursed") val netDisbursed: Double?,
    val installment: Double?,
    val period: Int?,
    @SerializedName("disbursement_status") val disbursementStatus: String?
)
