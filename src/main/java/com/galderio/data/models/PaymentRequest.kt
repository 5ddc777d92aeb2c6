/*
 * Payment request body in which the amount is a String, with snake_case keys for the customer
 * number and saving type.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class PaymentRequest(
    @SerializedName("cust_no") val custNo: String,
    @SerializedName("saving_type") val savingType: String,
    val amount: String,
    val description: String
)
