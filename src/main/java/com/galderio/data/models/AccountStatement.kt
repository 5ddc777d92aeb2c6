/*
 * Holds one account's statement for a date range, with an optional company header, the opening
 * balance, the statement lines and the closing balance, mapped by Gson from snake_case JSON keys.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Period bounds stay as unparsed strings.
 */
data class AccountStatement(
    @SerializedName("company_info") val companyInfo: CompanyInfo? = null,
    @SerializedName("account_type") val accountType: String,
    @SerializedName("account_name") val accountName: String,
    @SerializedName("period_from") val periodFrom: String,
    @SerializedName("period_to") val periodTo: String,
    @SerializedName("balance_brought_forward") val balanceBroughtForward: Double,
    val lines: List<StatementLine>,
    @SerializedName("closing_balance") val closingBalance: Double
)
