/*
 * Request body pairing a customer number with an email for resending an OTP.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class ResendOtpRequest(
    @SerializedName("cust_no") val custNo: String,
    val email: String
)
