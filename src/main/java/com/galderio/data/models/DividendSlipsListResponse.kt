/*
 * Gson-mapped response carrying one member's dividend slips and their count.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so JSON keys that are absent leave false, null, zero or an empty
 * list.
 */
data class DividendSlipsListResponse(
    @SerializedName("has_dividends")    val hasDividends: Boolean = false,
    @SerializedName("cust_no")          val custNo: String? = null,
    @SerializedName("member_name")      val memberName: String? = null,
    val count: Int = 0,
    val slips: List<DividendSlipRow> = emptyList()
)
