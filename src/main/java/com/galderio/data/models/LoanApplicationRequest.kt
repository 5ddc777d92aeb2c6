/*
 * Holds a loan application for Gson, which writes the annotated properties under snake_case JSON
 * keys.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * otpCode and deviceId default to empty strings, so a caller may leave them out.
 */
data class LoanApplicationRequest(
    @SerializedName("cust_no") val custNo: String,
    val amount: String,
    @SerializedName("loan_type") val loanType: String,
    val period: Int,
    val purpose: String,
    @SerializedName("otp_code") val otpCode: String = "",
    @SerializedName("device_id") val deviceId: String = ""
)
