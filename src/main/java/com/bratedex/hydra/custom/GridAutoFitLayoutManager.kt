package com.bratedex.hydra.custom

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid with as many columns of columnWidth pixels as the width holds, at least one.
 */
class GridAutoFitLayoutManager(context: Context, private val columnWidth: Int) : GridLayoutManager(context, 1) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Skipped until the view is measured, so the span count holds until then. E.g. width 1000,
        // padding 20 and 20, columnWidth 300 gives 3 spans. columnWidth must be above 0.
        if (width > 0) spanCount = ((width - paddingLeft - paddingRight) / columnWidth).coerceAtLeast(1)
        super.onLayoutChildren(recycler, state)
    }
}
