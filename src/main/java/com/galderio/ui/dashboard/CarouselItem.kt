/*
 * Holds one banner's text, a fallback background color and an optional image URL.
 */
package com.galderio.ui.dashboard

data class CarouselItem(
    val title: String,
    val subtitle: String,
    val bgColor: String = "#0D2C6D",
    val imageUrl: String? = null
)
