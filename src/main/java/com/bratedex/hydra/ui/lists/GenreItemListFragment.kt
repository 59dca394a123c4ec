/*
 * Shows one genre's paged items in a grid built from a ConcatAdapter that chains an empty header,
 * the paging adapter and a loading footer. The fragment arguments give the adapter its "type" and
 * "genre", and "id" picks what the repository loads. A card-size LiveData re-applies the layout
 * manager whenever the size changes. A load-state listener adds or drops the footer, and load
 * errors schedule a delayed retry.
 */
package com.bratedex.hydra.ui.lists

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter

import com.bratedex.hydra.CardSize
import com.bratedex.hydra.R
import com.bratedex.hydra.databinding.FragmentListBinding
import com.bratedex.hydra.ktx.spanSizeLookup
import com.bratedex.hydra.ktx.verifyManager
import com.bratedex.hydra.retrofit.Repository

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GenreItemListFragment : Fragment(R.layout.fragment_list) {
    private lateinit var binding: FragmentListBinding

    /**
     * Built lazily so that the activity and arguments are read only once the fragment is attached;
     * a missing genre becomes "N/A".
     */
    private val listItemAdapter by lazy {
        ListItemApiAdapter(requireActivity(), requireArguments().getInt("type"), requireArguments().getString("genre") ?: "N/A")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListBinding.bind(view)
        CardSize.listenerLive.observe(viewLifecycleOwner) {
            binding.recycler.verifyManager(CardSize.getSize(requireContext()))
        }

        binding.recycler.apply {
            val footerAdapter = LoadingFooterAdapter()
            val concatAdapter = ConcatAdapter(
                ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
                DummyAdapter(), listItemAdapter, footerAdapter
            )
            listItemAdapter.addLoadStateListener {
                // The footer is dropped once paging reports no append in progress and the end
                // reached; any other append state keeps or restores it.
                if (it.append is LoadState.NotLoading && it.append.endOfPaginationReached) {
                    concatAdapter.removeAdapter(footerAdapter)
                } else {
                    // The footer is added back only while it is missing, so once and never twice.
                    if (!concatAdapter.adapters.contains(footerAdapter)) {
                        concatAdapter.addAdapter(footerAdapter)
                    }
                }
            }
            verifyManager(CardSize.getSize(requireContext()))
            // The dummy header and the loading footer span the whole row
            spanSizeLookup { manager, position ->
                val type = concatAdapter.getItemViewType(position)
                // Type 0 is the dummy header's type; with isolated view types turned off, each
                // adapter's own view types reach this lookup unchanged.
                if (type != 0 && type != R.layout.item_loading) {
                    1
                } else {
                    manager.spanCount
                }
            }
            this.adapter = concatAdapter

            layoutManager?.scrollToPosition(0)
        }

        loadList()

    }

    private fun loadList() {
        lifecycleScope.launch {
            // Clears any earlier pages so the list shows empty before new data arrives.
            listItemAdapter.submitData(PagingData.empty())
        }
        lifecycleScope.launch {
            // collectLatest cancels a submission that is still running when the repository emits
            // newer PagingData.
            Repository.getGenreListApi(requireArguments().getString("id")!!) { onError() }.collectLatest {
                listItemAdapter.submitData(it)
            }
        }
    }

    private fun onError() {
        try {
            lifecycleScope.launch {
                // Waits half a second before asking the paging adapter to retry its failed load;
                // if launching throws, the list is reloaded only while the view still exists.
                delay(500)
                listItemAdapter.retry()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (view != null) {
                loadList()
            }
        }
    }
}
