/*
 * Request body for setting a customer's password, sent through Gson with snake_case keys.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may leave out deviceId, which then defaults to an empty string.
 */
data class SetPasswordRequest(
    @SerializedName("cust_no") val custNo: String,
    val email: String,
    val password: String,
    @SerializedName("password_confirm") val passwordConfirm: String,
    @SerializedName("device_id") val deviceId: String = ""
)
