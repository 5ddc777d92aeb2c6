/*
 * Holds a message, the masked email and phone (empty by default) and an optional code that
 * defaults to null.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class OtpSentResponse(
    val message: String,
    @SerializedName("masked_email") val maskedEmail: String = "",
    @SerializedName("masked_phone") val maskedPhone: String = "",
    val code: String? = null,
)
