/*
 * Holds a share capital lookup result read from JSON, with snake_case keys mapped to properties
 * through SerializedName.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only hasShareCapital has no default value. balance and message have no key annotation, so their
 * JSON keys match the property names.
 */
data class ShareCapitalResponse(
    @SerializedName("has_share_capital")  val hasShareCapital: Boolean,
    @SerializedName("account_code")       val accountCode: String = "",
    @SerializedName("account_name")       val accountName: String = "Share Capital",
    @SerializedName("account_type")       val accountType: String = "",
    val balance: Double = 0.0,
    @SerializedName("transaction_count")  val transactionCount: Int = 0,
    val message: String? = null
)
