/*
 * Hosts a tabbed pager of genre pages whose list each subclass supplies through genresList.
 */
package com.bratedex.hydra.ui.lists

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.bratedex.hydra.R
import com.bratedex.hydra.databinding.FragmentSourceBinding
import com.bratedex.hydra.sources.GenreList

abstract class ListFragment : Fragment(R.layout.fragment_source) {

    private lateinit var binding: FragmentSourceBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("Test","ListFragment: onViewCreated")
        binding = FragmentSourceBinding.bind(view)
        // The tab mode depends on the count: four genres or fewer share the width in fixed tabs,
        // while five or more scroll.
        binding.pager.adapter = GenresPagerAdapter(childFragmentManager, genresList().also {
            binding.tabs.tabMode = if (it.size <= 4) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
        })
        // A single genre hides the tab strip and never links it to the pager; otherwise up to ten
        // pages on each side of the current one stay alive.
        if (genresList().size == 1) {
            binding.tabs.visibility = View.GONE
        } else {
            binding.pager.offscreenPageLimit = 10
            binding.tabs.setupWithViewPager(binding.pager)
        }
    }

    abstract fun genresList(): List<GenreList>
}
