/*
 * Withdrawal request body, with snake_case JSON keys set by SerializedName.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * amount is a String, and otpCode and deviceId default to empty.
 */
data class WithdrawRequest(
    @SerializedName("cust_no")     val custNo: String,
    @SerializedName("saving_type") val savingType: String,
    val amount: String,
    val description: String,
    @SerializedName("otp_code")    val otpCode: String = "",
    @SerializedName("device_id")   val deviceId: String = ""
)
