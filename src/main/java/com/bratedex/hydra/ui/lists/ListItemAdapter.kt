/*
 * Binds paged ListItem entries to cards in a RecyclerView and shows a spinner until each image
 * loads. Each bind resets the recycled holder, starts the item's image request, and sets a click
 * that logs an analytics event and opens DetailsActivity with a shared-element card transition.
 * Entries not loaded yet come back from getItem as null and leave the card unclickable.
 */
package com.bratedex.hydra.ui.lists

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.bratedex.hydra.R
import com.bratedex.hydra.ktx.fixedImage
import com.bratedex.hydra.ktx.onLoaded
import com.bratedex.hydra.sources.ListItem
import com.bratedex.hydra.ui.details.DetailsActivity

/**
 * itemType picks the analytics label and is passed on to the details screen; genre is only logged.
 */
class ListItemAdapter(
    private val parentActivity: Activity,
    private val itemType: Int,
    private val genre: String
):
    PagingDataAdapter<ListItem, ListItemAdapter.ItemHolder>(ListItem.DIFF) {

    /**
     * Finds the card, image and spinner once per inflated layout, so binding does not repeat the
     * lookups.
     */
    class ItemHolder(view: View):RecyclerView.ViewHolder(view){
        val context: Context = itemView.context.applicationContext
        val card: MaterialCardView = itemView.findViewById(R.id.card)
        val image: ImageView = itemView.findViewById(R.id.image)
        val loading: View = itemView.findViewById(R.id.loading)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        // Holders are recycled, so the spinner is shown again and the old drawable cleared before
        // the new request replaces them.
        holder.loading.visibility = View.VISIBLE
        holder.image.setImageDrawable(null)

        (item?.imageRequest)
            ?.onLoaded { holder.loading.visibility = View.GONE }
            ?.into(holder.image)

        if (item != null) {

            holder.card.isClickable = true
            holder.card.setOnClickListener {
                with(Firebase.analytics){
                    this.logEvent("abrir_categoria"){
                        // Any type other than 0 counts as a series, so itemType 1 logs Serie.
                        param("tipo", if (itemType == 0) "Pelicula" else "Serie")
                        param("genero", genre)
                        param("app", holder.context.packageName)
                    }
                }
                // Sends the link, the fixedImage form of the image source and the type, with the
                // card shared under the name cardImg.
                parentActivity.startActivity(
                    Intent(parentActivity, DetailsActivity::class.java)
                        .putExtra("link", item.link)
                        .putExtra("image", item.imageSrc.fixedImage)
                        .putExtra("type", itemType),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        parentActivity,
                        holder.card, "cardImg"
                    ).toBundle()
                )
            }

        }else{
            holder.card.isClickable = false

        }

    }

    override fun getItemViewType(position: Int): Int = R.layout.item_list

}
