/*
 * Binds paged SearchItem entries to poster cards and opens DetailsActivity when a card is tapped.
 * Each bind first clears the image and shows the loading view. Then it either loads the poster
 * with Glide and hides the loading view once loaded, or shows a broken-image icon when the item's
 * image is blank. A null item, meaning a position whose page has not arrived yet, gets a card that
 * is not clickable.
 */
package com.bratedex.hydra.ui.search

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.bratedex.hydra.R
import com.bratedex.hydra.ktx.fixedImage
import com.bratedex.hydra.ktx.onLoaded
import com.bratedex.hydra.ktx.withRandomUA
import com.bratedex.hydra.sources.SearchItem
import com.bratedex.hydra.ui.details.DetailsActivity

/**
 * itemType holds the same value as SearchFragment's "type" argument and is passed unchanged to
 * DetailsActivity.
 */
class SearchItemAdapter(
        private val parentActivity: Activity,
        private val itemType: Int
) : PagedListAdapter<SearchItem, SearchItemAdapter.ItemHolder>(SearchItem.DIFF) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_list, parent, false))
    }
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item: SearchItem? = getItem(position)
        // Reset on every bind because holders are recycled and may still show the previous item's
        // poster.
        holder.loading.visibility=View.VISIBLE
        holder.image.setImageDrawable(null)
            if (item != null) {
            if(item.image.isNotBlank())
                // request the larger poster size
                Glide.with(holder.context)
                        .load(item.image.fixedImage.replace("w94_and_h141_bestv2","w185_and_h278_bestv2").withRandomUA())
                        .onLoaded { holder.loading.visibility=View.GONE }
                        .into(holder.image)
            else{
                holder.loading.visibility=View.GONE
                holder.image.setImageResource(R.drawable.ic_image_broken)
            }
            holder.card.isClickable = true
            // Passes link, image and type as extras, plus a shared-element transition from the
            // card named "cardImg". The image extra is fixedImage without the size replacement or
            // withRandomUA.
            holder.card.setOnClickListener {
                Intent(parentActivity, DetailsActivity::class.java).apply {
                    putExtra("link", item.link)
                    putExtra("image", item.image.fixedImage)
                    putExtra("type", itemType)
                    parentActivity.startActivity(this,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(parentActivity, holder.card, "cardImg").toBundle())
                }
            }
        } else holder.card.isClickable=false
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val context = itemView.context.applicationContext
        val card: MaterialCardView = view.findViewById(R.id.card)
        val image: ImageView = view.findViewById(R.id.image)
        val loading : View = view.findViewById(R.id.loading)
    }
}
