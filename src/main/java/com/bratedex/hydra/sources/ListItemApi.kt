/*
 * Gson maps a JSON result's id, media_type and poster_path here, link and imageSrc are rebuilt
 * from them on each read, and DIFF compares items by those three fields.
 */
package com.bratedex.hydra.sources

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.RequestBuilder
import com.bratedex.hydra.retrofit.Repository
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ListItemApi(
    @Expose @SerializedName("id")
    var id: Int,
    @Expose @SerializedName("media_type")
    var type: String,
    @Expose @SerializedName("poster_path")
    var imagePath: String
) {
    /**
     * Example: type "movie" and id 5 give "/movie/5?language=es".
     */
    val link: String
        get() = "/$type/$id?language=es"
    /**
     * Reading this before it is assigned throws, and it is not part of equality.
     */
    lateinit var imageRequest: RequestBuilder<Drawable>
    /**
     * Joins Repository.site, a fixed size path and imagePath with no separator added.
     */
    val imageSrc: String
        get() = "${Repository.site}/t/p/w600_and_h900_bestv2${imagePath}"

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<ListItemApi>() {
            override fun areItemsTheSame(oldItem: ListItemApi, newItem: ListItemApi): Boolean =
                oldItem == newItem
            override fun areContentsTheSame(oldItem: ListItemApi, newItem: ListItemApi): Boolean =
                oldItem == newItem

        }
    }
}
