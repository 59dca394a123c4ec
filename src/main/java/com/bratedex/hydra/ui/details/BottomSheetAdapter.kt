/*
 * Shows a fixed list of icon-and-label options in a RecyclerView and reports taps by label. Each
 * row inflates item_bottom_sheet, the holder looks up its three views once, and binding sets the
 * icon, the text and a click listener.
 */
package com.bratedex.hydra.ui.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.R

class BottomSheetAdapter(
        private val options: List<BottomItem>,
        private val callback: (String) -> Unit
) : RecyclerView.Adapter<BottomSheetAdapter.HolderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderItem {
        return HolderItem(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_bottom_sheet,
                        parent,
                        false
                )
        )
    }

    override fun getItemCount() = options.size

    override fun onBindViewHolder(holder: HolderItem, position: Int) {
        val model = options[position]

        holder.img.setImageResource(model.icon)
        holder.text.setText(model.text)

        // Only the label is passed back, so options that share a text can't be told apart.
        holder.root.setOnClickListener {
            callback(model.text)
        }
    }

    class HolderItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! throws when the holder is created if the layout lacks this id.
         */
        val root: View = itemView.findViewById(R.id.root)!!
        val img: ImageView = itemView.findViewById(R.id.img)!!
        val text: TextView = itemView.findViewById(R.id.text)!!
    }

}
