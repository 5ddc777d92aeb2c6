/*
 * Gson-mapped record linking a loan's borrower to one guarantor, with the loan's number, date,
 * type, principal and an amount.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * loanPrincipal and amount are strings, not numbers, so any arithmetic needs parsing first; id and
 * amount use JSON keys matching their property names, so only the others need SerializedName.
 */
data class GuarantorEntry(
    val id: Int,
    @SerializedName("loan_no")        val loanNo: String,
    @SerializedName("loan_date")      val loanDate: String,
    @SerializedName("loan_principal") val loanPrincipal: String,
    @SerializedName("loan_type")      val loanType: String,
    val amount: String,
    @SerializedName("borrower_name")    val borrowerName: String,
    @SerializedName("borrower_cust_no") val borrowerCustNo: String,
    @SerializedName("guarantor_name")   val guarantorName: String,
    @SerializedName("guarantor_cust_no") val guarantorCustNo: String
)
