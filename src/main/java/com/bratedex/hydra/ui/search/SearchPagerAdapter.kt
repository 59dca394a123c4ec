/*
 * Supplies the two search tabs: position 0 is movies and position 1 is series, and each is a
 * SearchFragment created with its position as type. Only the visible tab is resumed.
 */
package com.bratedex.hydra.ui.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SearchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = SearchFragment.create(position)

    override fun getPageTitle(position: Int) = if (position == 0) "peliculas" else "series"

    override fun getCount() = 2
}
