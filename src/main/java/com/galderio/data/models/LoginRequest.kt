/*
 * Gson serializes this login body, sending deviceId under the device_id key; callers may leave
 * deviceId out.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    val email: String,
    val password: String,
    @SerializedName("device_id")
    val deviceId: String = ""
)
