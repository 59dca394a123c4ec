/*
 * Holds one list entry scraped from HTML: jspoon fills link and imageSrc from the selectors, and
 * DIFF lets RecyclerView adapters compare entries.
 */
package com.bratedex.hydra.sources

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestBuilder
import pl.droidsonroids.jspoon.annotation.Selector

data class ListItem(
    @Selector(attr = "href", value = "a:not([class])")
    var link: String = "",
    @Selector(attr = "src", value = "img[src]")
    var imageSrc: String = ""
) {
    /**
     * Declared outside the constructor, so data-class equality and DIFF ignore it; it stays null
     * until something assigns a Glide request.
     */
    var imageRequest: RequestBuilder<Drawable>? = null

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                oldItem == newItem
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                oldItem == newItem

        }
    }
}
