/*
 * A fixed one-row adapter that shows the item_loading layout as a loading indicator row.
 */
package com.bratedex.hydra.ui.lists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.R

class LoadingFooterAdapter: RecyclerView.Adapter<LoadingFooterAdapter.FooterHolder>() {

    class FooterHolder(parent: ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterHolder {
        return FooterHolder(parent)
    }

    /**
     * Nothing to bind, because the inflated layout is static.
     */
    override fun onBindViewHolder(holder: FooterHolder, position: Int) {
    }

    /**
     * Using the layout id as the view type keeps it distinct from the list adapters' item_list
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_loading
    }

    override fun getItemCount(): Int {
        return 1
    }

}
