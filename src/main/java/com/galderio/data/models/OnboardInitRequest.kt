/*
 * Pairs a customer number, written as cust_no in JSON, with an email.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class OnboardInitRequest(
    @SerializedName("cust_no") val custNo: String,
    val email: String
)
