/*
 * Reply to a withdrawal step: otpSent reports whether an OTP was sent, alongside an optional
 * WithdrawalQuote preview and charge totals.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, and the reference, amount and charge values are nullable.
 */
data class WithdrawalActionResponse(
    val message: String = "",
    @SerializedName("otp_sent") val otpSent: Boolean = false,
    val preview: WithdrawalQuote? = null,
    val reference: String? = null,
    val amount: Double? = null,
    @SerializedName("total_charges") val totalCharges: Double? = null,
    @SerializedName("gross_debit") val grossDebit: Double? = null,
    @SerializedName("conversation_id") val conversationId: String? = null
)
