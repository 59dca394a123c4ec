/*
 * Row of the Favs table keyed by link, with a DiffUtil callback for list adapters.
 */
package com.bratedex.hydra.sources

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Favs")
data class FavItem(
    @PrimaryKey val link: String,
    val name: String,
    val image: String,
    val type: Int
) {
    companion object {
        /**
         * Items match by link; contents compare all four fields through data-class equality.
         */
        val DIFF = object : DiffUtil.ItemCallback<FavItem>() {
            override fun areItemsTheSame(oldItem: FavItem, newItem: FavItem) = oldItem.link == newItem.link
            override fun areContentsTheSame(oldItem: FavItem, newItem: FavItem) = oldItem == newItem
        }
    }
}
