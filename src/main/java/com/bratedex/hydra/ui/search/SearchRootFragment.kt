/*
 * Hosts the tabbed search screen, a ViewPager filled by SearchPagerAdapter with the tab strip
 * bound to it.
 */
package com.bratedex.hydra.ui.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bratedex.hydra.R
import com.bratedex.hydra.databinding.FragmentSearchBinding

class SearchRootFragment : Fragment(R.layout.fragment_search) {
    private lateinit var binding: FragmentSearchBinding
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSearchBinding.bind(view).apply {
            // Uses childFragmentManager so this fragment, not the activity, owns the tab
            // fragments.
            pager.adapter = SearchPagerAdapter(childFragmentManager)
            tabs.setupWithViewPager(pager)
        }
    }
}
