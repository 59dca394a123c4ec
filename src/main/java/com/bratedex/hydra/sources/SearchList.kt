/*
 * Maps a results page to its visible cards and the next page number.
 */
package com.bratedex.hydra.sources

import pl.droidsonroids.jspoon.annotation.Selector

class SearchList {
    @Selector(value = "div.search_results:not(.hide) div.card")
    var list: List<SearchItem> = listOf()

    @Selector(value = "div.pagination a[rel=next]", defValue = "-1")
    var nextPage: Int = -1

    /**
     * Returns null unless nextPage is at least 1, so the -1 default for a missing link gives null.
     */
    fun hasNextPage(): Int? {
        return if (nextPage >= 1) nextPage else null
    }
}
