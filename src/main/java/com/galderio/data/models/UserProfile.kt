package com.galderio.data.models

/** The signed-in user as auth/user/ returns it. */
data class UserProfile(
    val username: String,
    val email: String
)
