/*
 * One dividend slip line for a saving type and year, read with Gson from snake_case keys. The
 * amounts are Doubles, and this class does not check how gross interest, tax, fee and net payout
 * relate.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class DividendSlipRow(
    val id: Int,
    @SerializedName("batch_no") val batchNo: String,
    @SerializedName("saving_type") val savingType: String,
    @SerializedName("saving_type_display") val savingTypeDisplay: String,
    @SerializedName("cut_off_date") val cutOffDate: String,
    val year: Int,
    @SerializedName("is_posted") val isPosted: Boolean = false,
    @SerializedName("gross_interest") val grossInterest: Double,
    @SerializedName("withholding_tax") val withholdingTax: Double,
    @SerializedName("processing_fee") val processingFee: Double,
    @SerializedName("net_payout") val netPayout: Double,
)
