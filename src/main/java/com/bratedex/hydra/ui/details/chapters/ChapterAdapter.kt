/*
 * Shows each chapter as an "Episodio N" row whose label colour reflects whether it was seen. A
 * click passes the chapter and a refresh lambda to the callback. When the caller invokes that
 * lambda, notifyItemChanged sends a payload of true, and the payload overload then only recolours
 * the label instead of binding the whole row again.
 */
package com.bratedex.hydra.ui.details.chapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.R
import com.bratedex.hydra.sources.Chapter

class ChapterAdapter(private val context: Context, private val list: List<Chapter>, private val callback: (Chapter, () -> Unit) -> Unit) : RecyclerView.Adapter<ChapterAdapter.ItemHolder>() {
    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = itemView.findViewById(R.id.root)
        val name: TextView = itemView.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder = ItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_chapter, parent, false)
    )

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val chapter = list[position]
        holder.root.setOnClickListener {
            // The lambda lets the caller refresh the row after changing wasSeen;
            // holder.adapterPosition is read only when it runs, so it points at the row's current
            // position.
            callback(list[position]) {
                notifyItemChanged(holder.adapterPosition, true)
            }
        }
        holder.name.text = "Episodio ${chapter.chapter}"
        if (chapter.wasSeen) {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            holder.name.setTextColor(Color.WHITE)
        }
    }

    /**
     * Any non-empty payload, such as the true sent from the click refresh, only recolours; an
     * empty payload list falls back to super, which does the full two-argument bind.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: List<Any?>) {
        if (payloads.isNotEmpty()) {
            if (list[position].wasSeen) {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            } else {
                holder.name.setTextColor(Color.WHITE)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
