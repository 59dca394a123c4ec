/*
 * Shows a paged list of favourite items as cards. Binding a card resets its spinner and image,
 * loads the item image with Glide and hides the spinner once it loads. A click passes the details
 * launch as a callback to ADSUtils.showInterstitial. Paging placeholders (null items) keep the
 * spinner and are marked non-clickable.
 */
package com.bratedex.hydra.ui.favs

import android.app.Activity
import android.content.Context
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
import com.bratedex.hydra.ADSUtils
import com.bratedex.hydra.R
import com.bratedex.hydra.UserOptions
import com.bratedex.hydra.ktx.applyDownscale
import com.bratedex.hydra.ktx.onLoaded
import com.bratedex.hydra.ktx.withRandomUA
import com.bratedex.hydra.sources.FavItem
import com.bratedex.hydra.ui.details.DetailsActivity

/**
 * The activity is needed both for the interstitial call and as the origin of the shared-element
 * transition.
 */
class FavsAdapter(private val parentActivity: Activity) :
    PagedListAdapter<FavItem, FavsAdapter.ItemHolder>(FavItem.DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ItemHolder(inflater.inflate(R.layout.item_list, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        // Holders are recycled, so the previous row's image is cleared and the spinner shown
        // before the new load starts.
        holder.loading.visibility = View.VISIBLE
        holder.image.setImageDrawable(null)
        if (item != null) {


            Glide.with(holder.context)
                .load(item.image.withRandomUA())
                .applyDownscale()
                .onLoaded { holder.loading.visibility = View.GONE }
                .error(R.drawable.ic_image_broken)
                .into(holder.image)
            // Set again because a recycled holder may last have been bound as a non-clickable
            // placeholder.
            holder.card.isClickable = true
            holder.card.setOnClickListener {
                // Details open only after the interstitial ad step has finished
                ADSUtils.showInterstitial(parentActivity, UserOptions.isFullMode()) {
                    // Pairs holder.card with the transition name "cardImg" so the card animates
                    // into the details screen.
                    parentActivity.startActivity(
                        Intent(parentActivity, DetailsActivity::class.java).apply {
                            putExtra("link", item.link)
                            putExtra("image", item.image)
                            putExtra("type", item.type)
                        },
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            parentActivity, holder.card, "cardImg"
                        ).toBundle()
                    )
                }
            }
        } else {
            // Null means paging has not loaded this row yet.
            holder.card.isClickable = false
        }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: MaterialCardView = itemView.findViewById(R.id.card)
        val image: ImageView = itemView.findViewById(R.id.image)
        val loading: View = itemView.findViewById(R.id.loading)
        /**
         * Because this is the application context, Glide loads are not tied to the activity's
         * lifecycle.
         */
        val context: Context = itemView.context.applicationContext
    }
}
