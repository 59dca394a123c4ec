/*
 * Binds paged ListItemApi entries to cards in the same way as the ListItem adapter. A bind resets
 * the recycled holder, starts the image request with the spinner hidden once it loads, and sets a
 * click that logs an analytics event and then opens DetailsActivity with a card transition. Null
 * entries from getItem get an unclickable card.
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
import com.bratedex.hydra.ktx.onLoaded
import com.bratedex.hydra.sources.ListItemApi
import com.bratedex.hydra.ui.details.DetailsActivity

class ListItemApiAdapter(
    private val parentActivity: Activity,
    private val itemType: Int,
    private val genre: String
):
    PagingDataAdapter<ListItemApi, ListItemApiAdapter.ItemHolder>(ListItemApi.DIFF) {

    /**
     * Finds the card, image and spinner once; the application context is used only to read the
     * package name for analytics.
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
        // Reset first because holders are recycled; otherwise the previous item's image and hidden
        // spinner would stay visible.
        holder.loading.visibility = View.VISIBLE
        holder.image.setImageDrawable(null)

        // Any failure while starting the image request is printed and swallowed, so binding still
        // goes on to set up the card below.
        try {
            item?.imageRequest
                ?.onLoaded {
                    holder.loading.visibility = View.GONE
                }
                ?.into(holder.image)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        if (item != null) {

            holder.card.isClickable = true
            holder.card.setOnClickListener {
                with(Firebase.analytics){
                    this.logEvent("abrir_categoria"){
                        // itemType 0 logs Pelicula; every other value logs Serie.
                        param("tipo", if (itemType == 0) "Pelicula" else "Serie")
                        param("genero", genre)
                        param("app", holder.context.packageName)
                    }
                }
                // Unlike the ListItem adapter, this passes imageSrc unchanged along with the link
                // and type, and the card is the shared element named cardImg.
                parentActivity.startActivity(
                    Intent(parentActivity, DetailsActivity::class.java)
                        .putExtra("link", item.link)
                        .putExtra("image", item.imageSrc)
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
