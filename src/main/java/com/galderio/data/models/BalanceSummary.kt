/*
 * Carries savings and loan balances, their total and each side's transaction list, mapped by Gson
 * from snake_case keys.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * The total is read as its own field.
 */
data class BalanceSummary(
    @SerializedName("savings_balance") val savingsBalance: Double,
    @SerializedName("loan_balance") val loanBalance: Double,
    @SerializedName("total_balance") val totalBalance: Double,
    @SerializedName("savings_transactions") val savingsTransactions: List<SavingsTransaction>,
    @SerializedName("loan_transactions") val loanTransactions: List<LoanTransaction>
)
