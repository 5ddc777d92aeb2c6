/*
 * Reply to a password reset request; custNo may be null, and the masked email and phone default to
 * empty strings.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class PasswordResetRequestResponse(
    val message: String,
    @SerializedName("cust_no") val custNo: String? = null,
    @SerializedName("masked_email") val maskedEmail: String = "",
    @SerializedName("masked_phone") val maskedPhone: String = ""
)
