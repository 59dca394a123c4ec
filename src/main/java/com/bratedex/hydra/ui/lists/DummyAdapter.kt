package com.bratedex.hydra.ui.lists

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bratedex.hydra.applicationContext

// Supplies a single empty item to sit ahead of the real list content
class DummyAdapter : RecyclerView.Adapter<DummyAdapter.DummyViewHolder>() {
    /**
     * The holder's view is a bare View built from the application context, so the header shows
     * nothing and ignores the parent.
     */
    class DummyViewHolder : RecyclerView.ViewHolder(View(applicationContext))
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DummyViewHolder()
    override fun getItemCount() = 1
    /**
     * View type 0 is what the span lookup treats as full width.
     */
    override fun getItemViewType(position: Int) = 0
    override fun onBindViewHolder(holder: DummyViewHolder, position: Int) = Unit
}
