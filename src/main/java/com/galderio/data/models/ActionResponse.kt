/*
 * Wraps the single message text that this response carries.
 */
package com.galderio.data.models

data class ActionResponse(
    val message: String
)
