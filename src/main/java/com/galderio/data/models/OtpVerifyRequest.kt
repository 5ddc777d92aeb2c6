/*
 * Gson request body that carries a customer number, an email and an OTP code, with snake_case keys
 * for the number and the code.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class OtpVerifyRequest(
    @SerializedName("cust_no") val custNo: String,
    val email: String,
    @SerializedName("otp_code") val otpCode: String
)
