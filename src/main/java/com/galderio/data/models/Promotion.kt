/*
 * Holds one promotional item read through Gson, mapping the snake_case JSON keys to Kotlin
 * properties with SerializedName.
 */
package com.galderio.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every property except id and title has a default, so Kotlin callers may omit them; promoType
 * falls back to "ad".
 */
data class Promotion(
    val id: Int,
    val title: String,
    val subtitle: String = "",
    val body: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("promo_type") val promoType: String = "ad",
    @SerializedName("promo_type_display") val promoTypeDisplay: String = "",
    @SerializedName("cta_label") val ctaLabel: String = "",
    @SerializedName("cta_url") val ctaUrl: String = "",
)
