/*
 * Holds one scraped search result, its link and image read from a card's poster, plus a DiffUtil
 * callback for lists of them.
 */
package com.bratedex.hydra.sources

import androidx.recyclerview.widget.DiffUtil
import pl.droidsonroids.jspoon.annotation.Selector

data class SearchItem(
        @Selector(value = "div.poster a", attr = "href") var link: String = "",
        @Selector(value = "div.poster img", attr = "src") var image: String = ""
) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<SearchItem>() {
            // Uses full data-class equality, so a changed image counts as a different item.
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem
        }
    }
}
