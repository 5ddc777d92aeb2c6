/*
 * Holds a customer record read from JSON with Gson, mapping snake_case keys onto Kotlin
 * properties, and derives two display strings. Optional name and contact fields are nullable, and
 * the derived getters supply fallbacks.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

data class CustomerProfile(
    val id: Int,
    @SerializedName("cust_no") val custNo: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("middle_name") val middleName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("gender") val gender: String?,
    @SerializedName("dob") val dob: String?,
    @SerializedName("phone") val mobile: String,
    @SerializedName("town") val town: String?,
    @SerializedName("national_id") val nationalId: String,
    @SerializedName("reg_email") val regEmail: String?,
    @SerializedName("customer_type") val customerType: String,
    @SerializedName("customer_status") val customerStatus: String,
    @SerializedName("reg_date") val regDate: String,
    @SerializedName("kra_pin") val kraPin: String?,
) {
    /**
     * Recomputed on each access from trimmed names: firstName " Ann " with a null lastName gives
     * "Ann". A last name alone is ignored and falls through to fullName, then "Member".
     */
    val displayName: String get() {
        val fn = firstName?.trim().orEmpty()
        val ln = lastName?.trim().orEmpty()
        return when {
            fn.isNotEmpty() && ln.isNotEmpty() -> "$fn $ln"
            fn.isNotEmpty() -> fn
            fullName.isNotEmpty() -> fullName
            else -> "Member"
        }
    }

    /**
     * A null, empty or whitespace-only email shows as a dash.
     */
    val displayEmail: String get() = regEmail?.takeIf { it.isNotBlank() } ?: "—"
}
