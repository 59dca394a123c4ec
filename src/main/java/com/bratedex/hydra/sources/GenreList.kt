package com.bratedex.hydra.sources

import androidx.core.os.bundleOf
import com.bratedex.hydra.ui.lists.GenreItemListFragment

/**
 * A genre tab: its list id and the item type passed on to the details screen.
 */
open class GenreList(val genre: String, val id: String, val type: Int) {
    /**
     * Builds a new fragment on each call. The values go in its arguments, which survive
     * recreation.
     */
    fun fragment() = GenreItemListFragment().also {
        it.arguments = bundleOf("id" to id, "genre" to genre, "type" to type)
    }
}
