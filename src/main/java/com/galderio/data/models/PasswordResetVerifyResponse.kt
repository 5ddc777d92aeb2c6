/*
 * Reply to password reset verification, carrying a message and a non-null reset token.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class PasswordResetVerifyResponse(
    val message: String,
    @SerializedName("reset_token") val resetToken: String
)
