/*
 * Describes one loan charge, with Gson mapping the snake_case keys charge_type and is_mandatory.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class LoanChargeItem(
    val name: String,
    @SerializedName("charge_type") val chargeType: String,
    val amount: Double,
    @SerializedName("is_mandatory") val isMandatory: Boolean
)
