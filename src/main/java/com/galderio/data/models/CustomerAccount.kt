/*
 * Represents one customer account entry with its code, initials, names and balance, mapped by Gson
 * from snake_case keys.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default, and isLoan defaults to false.
 */
data class CustomerAccount(
    val id: String,
    val text: String? = "",
    @SerializedName("account_code") val accountCode: String? = "",
    @SerializedName("acc_initials") val accInitials: String? = "",
    @SerializedName("account_name") val accountName: String? = "",
    @SerializedName("sub_text") val subText: String? = "",
    @SerializedName("is_loan") val isLoan: Boolean = false,
    val balance: Double = 0.0
)
