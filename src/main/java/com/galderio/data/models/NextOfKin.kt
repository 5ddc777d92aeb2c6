/*
 * Holds one next-of-kin record, reading the kin_phone key into kinMobile.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id, name and relationship are declared non-nullable.
 */
data class NextOfKin(
    val id: Int,
    @SerializedName("kin_name") val kinName: String,
    @SerializedName("kin_relationship") val kinRelationship: String,
    @SerializedName("kin_phone") val kinMobile: String?,
    @SerializedName("kin_national_id") val kinNationalId: String?,
    val gender: String?,
    @SerializedName("kin_dob") val kinDob: String?,
)
