/*
 * Turns a list of genres into pager pages, one for each entry, with each page's fragment taken
 * from its GenreList and its tab title from its genre.
 */
package com.bratedex.hydra.ui.lists

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bratedex.hydra.sources.GenreList

class GenresPagerAdapter(fm: FragmentManager, private val list: List<GenreList>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return list[position].fragment()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return list[position].genre
    }
}
