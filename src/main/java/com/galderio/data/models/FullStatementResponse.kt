/*
 * Gson-mapped statement for one customer over a from/to period, holding the statement date,
 * optional company details and a list of per-account statements.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only companyInfo is optional here, and every other field must be passed to the constructor with
 * no default value.
 */
data class FullStatementResponse(
    @SerializedName("company_info")
    val companyInfo: CompanyInfo? = null,
    @SerializedName("cust_no")
    val custNo: String,
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("statement_date")
    val statementDate: String,
    @SerializedName("period_from")
    val periodFrom: String,
    @SerializedName("period_to")
    val periodTo: String,
    val accounts: List<AccountStatement>
)
