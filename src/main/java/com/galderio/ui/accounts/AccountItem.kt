package com.galderio.ui.accounts

/**
 * Unified display model for both savings accounts and loan accounts.
 */
data class AccountItem(
    val accountCode:  String,
    val accountName:  String,
    val subText:      String,
    val balance:      Double,
    val isLoan:       Boolean,
    val loanNo:       String? = null
)
