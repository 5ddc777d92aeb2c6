/*
 * Holds the access and refresh strings with the user's username and email.
 */
package com.galderio.data.models

data class LoginResponse(
    val access: String,
    val refresh: String,
    val username: String,
    val email: String
)
