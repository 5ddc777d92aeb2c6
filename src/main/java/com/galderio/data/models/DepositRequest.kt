/*
 * Deposit request body; the amount is sent as a string.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class DepositRequest(
    @SerializedName("cust_no") val custNo: String,
    @SerializedName("account_type") val accountType: String,
    val amount: String,
    val description: String
)
