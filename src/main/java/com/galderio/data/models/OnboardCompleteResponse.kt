/*
 * Holds a message plus the same access, refresh, username and email fields LoginResponse carries.
 */
package com.galderio.data.models

data class OnboardCompleteResponse(
    val message: String,
    val access: String,
    val refresh: String,
    val username: String,
    val email: String
)
