package com.bratedex.hydra.ui.details.chapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bratedex.hydra.sources.ChaptersModel

class SeasonsPagerAdapter(
    fm: FragmentManager,
    private val model: ChaptersModel
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Keys are copied once, in the map's iteration order, so page titles follow that order.
     */
    private val keys = model.list.keys.toList()

    /**
     * The page passes the season key at its position, the same key its title shows.
     */
    override fun getItem(position: Int): Fragment = SeasonFragment.create(keys[position])

    override fun getCount() = model.list.size

    override fun getPageTitle(position: Int): CharSequence = "Temporada ${keys[position]}"
}
