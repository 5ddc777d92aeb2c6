/*
 * Holds one savings transaction as read through Gson, with SerializedName mapping the snake_case
 * keys onto camelCase properties.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Dates and debit or credit amounts are kept as strings, so callers must parse them before doing
 * arithmetic or sorting; only extRef and createdBy may be null.
 */
data class SavingsTransaction(
    val id: Int,
    @SerializedName("cust_no")
    val custNo: String,
    @SerializedName("saving_type")
    val savingType: String,
    @SerializedName("tr_date")
    val trDate: String,
    @SerializedName("tr_ref")
    val trRef: String,
    @SerializedName("ext_ref")
    val extRef: String?,
    @SerializedName("tr_desc")
    val trDesc: String,
    @SerializedName("debit_amount")
    val debitAmount: String,
    @SerializedName("credit_amount")
    val creditAmount: String,
    @SerializedName("created_by")
    val createdBy: String?,
    @SerializedName("created_at")
    val createdAt: String,
)
