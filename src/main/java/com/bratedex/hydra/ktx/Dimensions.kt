/*
 * Converts dp values to pixels and sizes RecyclerView grids from the current screen width.
 * gridColumns divides the screen width in dp by a card width in dp, verifyManager writes that
 * count into a GridLayoutManager, and spanSizeLookup sets how many columns each position takes.
 */
package com.bratedex.hydra.ktx

import android.content.res.Resources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratedex.hydra.CardSize
import com.bratedex.hydra.applicationContext

/**
 * The product is truncated toward zero, so 3 at density 1.75 gives 5, not 5.25.
 */
val Int.asPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

// ============================================
//  RECYCLER VIEW
// ============================================

inline fun RecyclerView.verifyManager(size: Int = CardSize.LARGE, min: Int = 1) {
    val manager = layoutManager
    if (manager is GridLayoutManager) {
        // The floor keeps the grid usable on narrow screens; 300 dp wide with size 400 gives 0
        // columns, raised to min 1.
        manager.spanCount = gridColumns(size).coerceAtLeast(min)
        layoutManager = manager
    }
}

fun gridColumns(size: Int = CardSize.LARGE): Int {
    val displayMetrics = applicationContext.resources.displayMetrics
    // A 1080 px wide screen at density 3.0 is 360 dp; with size 120 that gives 3 columns.
    return (displayMetrics.widthPixels / displayMetrics.density / size).toInt()
}

fun RecyclerView.spanSizeLookup(spanSize: (GridLayoutManager, Int) -> Int) {
    (layoutManager as? GridLayoutManager)?.let { manager ->
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The lambda gets the manager, so it can read spanCount to return a full-width span.
            override fun getSpanSize(position: Int) = spanSize.invoke(manager, position)
        }
    }
}
