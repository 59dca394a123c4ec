package com.bratedex.hydra.ktx

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu

// ============================================
//  MENU
// ============================================

inline fun Menu.onItemClick(id: Int, isVisible: Boolean = true, crossinline callback: (MenuItem) -> Unit) {
    // Throws if the id is not in this menu, since findItem then returns null.
    findItem(id).apply {
        this.isVisible = isVisible
        setOnMenuItemClickListener {
            callback(it)
            // Returning false leaves the click unconsumed, so the menu's default handling still
            // runs.
            false
        }
    }
}

/**
 * Esta función se asegura de hacer visibles los íconos
 *
 * @param hideItems Permite esconder activamente algún botón. (Opcional)
 * @param onItemClicked Action del botón realizado. (Opcional)
 */
inline fun View.onClickMenu(menu: Int, showIcons: Boolean = true,
                            crossinline hideItems: () -> List<Int> = { listOf() },
                            crossinline onItemClicked: (MenuItem) -> Unit = {}) =
        setOnClickListener { popUpMenu(this, menu, showIcons, hideItems, onItemClicked) }

/**
 * Esta función se asegura de hacer visibles los íconos
 *
 * @param hideItems Permite esconder activamente algún botón. (Opcional)
 * @param onItemClicked Action del botón realizado. (Opcional)
 */
inline fun popUpMenu(view: View, menu: Int, showIcons: Boolean = true,
                     hideItems: () -> List<Int> = { listOf() },
                     crossinline onItemClicked: (MenuItem) -> Unit = {}) =
        PopupMenu(view.context, view).apply {
            inflate(menu)
            setOnMenuItemClickListener {
                onItemClicked(it)
                // True marks the click as consumed by the popup.
                true
            }
            // findItem returns null for an id missing from the inflated menu, which throws here.
            hideItems().forEach { this.menu.findItem(it).isVisible = false }
            (this.menu as? MenuBuilder)?.setOptionalIconsVisible(showIcons)
        }.show()
