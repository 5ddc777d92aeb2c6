/*
 * Gson maps the customer's available loan limit from snake_case JSON keys; lastUpdated and message
 * may arrive null.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class LoanLimitResponse(
    @SerializedName("cust_no")
    val custNo: String,
    @SerializedName("available_limit")
    val availableLimit: Double,
    @SerializedName("last_updated")
    val lastUpdated: String?,
    val message: String?
)
