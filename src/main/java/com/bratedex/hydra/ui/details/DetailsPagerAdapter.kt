/*
 * Supplies the details screen tabs: synopsis is always at position 0, and comments is added only
 * when UserOptions.isFullMode() is true.
 */
package com.bratedex.hydra.ui.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bratedex.hydra.UserOptions

class DetailsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Every position other than 0 maps to comments.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) SinopsisFragment() else CommentariesFragment()

    override fun getCount() = if (UserOptions.isFullMode()) 2 else 1

    override fun getPageTitle(position: Int): CharSequence =
        if (position == 0) "sinopsis" else "comentarios"

}
