/*
 * Shows one paged grid of search results, either movies or series, chosen by the integer argument
 * that create stores. Every instance watches the query held by the activity-scoped
 * SearchViewModel, so both tabs follow the same query. Each new query replaces the observed
 * LiveData with a fresh one from Repository.getSearchList, and its pages go to SearchItemAdapter
 * inside an auto-fitting grid. Build instances through create, because type() and itemAdapter read
 * the "type" argument with requireArguments, which throws when no arguments are set.
 */
package com.bratedex.hydra.ui.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.bratedex.hydra.CardSize
import com.bratedex.hydra.MainActivity
import com.bratedex.hydra.R
import com.bratedex.hydra.custom.GridAutoFitLayoutManager
import com.bratedex.hydra.databinding.FragmentListBinding
import com.bratedex.hydra.retrofit.Repository
import com.bratedex.hydra.sources.SearchItem

class SearchFragment : Fragment(R.layout.fragment_list) {
    companion object {

        /**
         * Stores the tab index under "type", where 0 selects "movie" in type() and any other value
         * selects "tv"; SearchPagerAdapter passes 0 or 1.
         */
        fun create(type: Int): SearchFragment {
            return SearchFragment().apply {
                arguments = Bundle().apply { putInt("type", type) }
            }
        }

    }

    private lateinit var binding: FragmentListBinding

    /**
     * This is scoped to the hosting activity, so every SearchFragment under it sees the same
     * query.
     */
    private val viewModel: MainActivity.SearchViewModel by activityViewModels()

    // The results of the query being shown, whose observer goes when the query changes.
    private var results: LiveData<PagedList<SearchItem>>? = null

    private fun type(): String {
        return if (requireArguments().getInt("type") == 0) "movie"
        else "tv"
    }

    /**
     * The adapter is created lazily on first use, so it reads the activity and arguments only once
     * the fragment is attached.
     */
    internal val itemAdapter by lazy {
        SearchItemAdapter(requireActivity(), requireArguments().getInt("type"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListBinding.bind(view).apply {
            recycler.layoutManager = GridAutoFitLayoutManager(requireContext(), CardSize.getSizePx(requireContext()))
            recycler.adapter = itemAdapter
        }

        // The list is cleared and the earlier query's results unobserved first, so old results
        // never show under a new query; a null query leaves it empty.
        viewModel.queryListener().observe(viewLifecycleOwner, Observer {
            itemAdapter.submitList(null)
            results?.removeObservers(viewLifecycleOwner)
            results = it?.let { query ->
                Repository.getSearchList(this.type(), query).apply {
                    observe(viewLifecycleOwner, Observer { items -> itemAdapter.submitList(items) })
                }
            }
        })
    }
}
