/*
 * Deposit reply: a message and its type label.
 */
package com.galderio.data.models

data class DepositResponse(
    val message: String,
    val type: String
)
