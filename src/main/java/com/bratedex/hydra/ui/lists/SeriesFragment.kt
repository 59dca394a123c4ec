/*
 * Supplies ListSources.series as the genre lists for this ListFragment subclass.
 */
package com.bratedex.hydra.ui.lists

import com.bratedex.hydra.sources.GenreList
import com.bratedex.hydra.sources.ListSources

class SeriesFragment: ListFragment() {

    override fun genresList(): List<GenreList> {
        return ListSources.series
    }

}
