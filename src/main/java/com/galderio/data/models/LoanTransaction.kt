/*
 * Gson parses one loan ledger entry from snake_case JSON into this class, covering the customer,
 * the optional loan, the date, references and a description.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Debit and credit amounts are Strings, so they must be parsed before any arithmetic; loanId,
 * loanNo, extRef and createdBy are nullable.
 */
data class LoanTransaction(
    val id: Int,
    @SerializedName("cust_no")
    val custNo: String,
    @SerializedName("loan_id")
    val loanId: Int?,
    @SerializedName("loan_no")
    val loanNo: String?,
    @SerializedName("loan_type")
    val loanType: String,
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
    val createdAt: String
)
