/*
 * Shows banner items in a RecyclerView that seems endless, because the count is a hundred times
 * the list size and each position wraps back into the list. Each holder shows either an image
 * loaded by Glide under an overlay, or a solid background color when there is no image URL.
 */
package com.galderio.ui.dashboard

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.galderio.databinding.ItemCarouselBinding

class CarouselAdapter(
    private val items: List<CarouselItem>
) : RecyclerView.Adapter<CarouselAdapter.VH>() {

    inner class VH(val b: ItemCarouselBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(item: CarouselItem) {
            b.tvBannerTitle.text    = item.title
            b.tvBannerSubtitle.text = item.subtitle

            // A null, empty or whitespace-only URL counts as no image.
            val hasImage = !item.imageUrl.isNullOrBlank()
            // Both branches set visibility, background and text color because holders are reused,
            // so a holder last bound to the other kind of item would otherwise keep its look.
            if (hasImage) {
                // Show image with overlay, transparent text background
                b.ivBanner.visibility = View.VISIBLE
                b.imageOverlay.visibility = View.VISIBLE
                b.textBanner.setBackgroundColor(Color.TRANSPARENT)

                Glide.with(b.root.context)
                    .load(item.imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .centerCrop()
                    .into(b.ivBanner)

                // White text on image overlay
                b.tvBannerTitle.setTextColor(Color.WHITE)
                b.tvBannerSubtitle.setTextColor(
                    Color.parseColor("#E0E0E0")
                )
            } else {
                // Solid color background, no image
                b.ivBanner.visibility = View.GONE
                b.imageOverlay.visibility = View.GONE
                // bgColor must be a string that Color.parseColor accepts, such as the default
                // #0D2C6D.
                b.textBanner.setBackgroundColor(Color.parseColor(item.bgColor))

                // White text on solid background
                b.tvBannerTitle.setTextColor(Color.WHITE)
                b.tvBannerSubtitle.setTextColor(
                    Color.parseColor("#E0E0E0")
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val b = ItemCarouselBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(b)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // With 3 items the count is 300, and position 7 binds items[1]. An empty list gives a
        // count of 0, so the modulo never runs with a zero divisor.
        holder.bind(items[position % items.size])
    }

    // Infinite scroll
    override fun getItemCount(): Int = if (items.isEmpty()) 0 else items.size * 100
}
