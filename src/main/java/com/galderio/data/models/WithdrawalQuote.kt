/*
 * Models a withdrawal quote read from JSON by Gson, mapping snake_case keys such as net_received
 * onto camelCase properties.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so an instance can be built with no arguments; balance, amount and
 * message have no annotation and use their own names as keys.
 */
data class WithdrawalQuote(
    @SerializedName("account_name")      val accountName:          String            = "",
    val balance:                         Double                                      = 0.0,
    val amount:                          Double                                      = 0.0,
    @SerializedName("band_fee")          val bandFee:              Double            = 0.0,
    @SerializedName("extra_charges")     val extraCharges:         List<ExtraCharge> = emptyList(),
    @SerializedName("total_charges")     val totalCharges:         Double            = 0.0,
    @SerializedName("net_received")      val netReceived:          Double            = 0.0,
    @SerializedName("gross_debit")       val grossDebit:           Double            = 0.0,
    @SerializedName("insufficient_balance") val insufficientBalance: Boolean         = false,
    val message: String = ""
)
