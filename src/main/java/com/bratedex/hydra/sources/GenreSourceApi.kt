/*
 * Gson model of one page of list results, holding the items and the total page count.
 */
package com.bratedex.hydra.sources

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GenreSourceApi(
    @SerializedName("results")
    @Expose
    val results: List<ListItemApi>,

    @SerializedName("total_pages")
    @Expose
    val totalPages: Int
)
