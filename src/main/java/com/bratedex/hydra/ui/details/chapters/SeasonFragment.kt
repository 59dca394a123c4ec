/*
 * Shows one season's chapters, chosen by the "season" argument, as a divided vertical list that is
 * rebuilt whenever the activity-shared chapters view model publishes a new model. Tapping a
 * chapter runs source selection first when full mode is on. It then stores the chapter's entry in
 * the database, marks it seen and runs the adapter's callback.
 */
package com.bratedex.hydra.ui.details.chapters

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.R
import com.bratedex.hydra.UserOptions
import com.bratedex.hydra.database.DB
import com.bratedex.hydra.databinding.FragmentListFullBinding
import com.bratedex.hydra.sources.Chapter
import com.bratedex.hydra.ui.details.LinkUtil
import com.bratedex.hydra.ui.details.OwnerWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SeasonFragment : Fragment(R.layout.fragment_list_full) {
    private lateinit var binding: FragmentListFullBinding
    private val viewModel: ChaptersViewModel by activityViewModels()

    companion object {
        // The season key goes into the arguments bundle, which is kept when the fragment is
        // re-created; onViewCreated reads it back under the same "season" key.
        fun create(season: String): SeasonFragment {
            val fragment = SeasonFragment()
            val args = Bundle()

            args.putString("season", season)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentListFullBinding.bind(view)

        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }

        viewModel.listener().observe(viewLifecycleOwner) {
            // A null model is skipped, so the previous adapter stays in place.
            if (it == null) return@observe
            // A missing argument falls back to "0", and a season absent from the model gives an
            // empty list rather than null.
            val chapters = it.list.get(requireArguments().getString("season", "0")) ?: listOf()

            binding.recycler.apply { adapter = ChapterAdapter(requireContext(), chapters, ::showSourceSelection) }
        }
    }

    private fun showSourceSelection(chapter: Chapter, callback: () -> Unit) {
        if (UserOptions.isFullMode()) {
            LinkUtil.process(OwnerWrapper(this), chapter, ::showSnackbar) {
                seenAndCallback(chapter, callback)
            }
        } else {
            seenAndCallback(chapter, callback)
        }
    }

    private fun seenAndCallback(chapter: Chapter, callback: () -> Unit) {
        // viewLifecycleOwner throws when no view exists, so without a view the chapter is neither
        // stored nor marked and the callback never runs.
        if (view != null) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                DB.INSTANCE.chaptersDao().add(chapter.entry)
                // The flag is set and the callback run only after the insert call returns.
                chapter.wasSeen = true

                callback()
            }
        }
    }

    /**
     * Shows the message on the layout's coordinator and hands the shown snackbar back to the
     * caller.
     */
    internal fun showSnackbar(message: String, duration: Int): Snackbar {
        val snackbar = Snackbar.make(binding.coordinator, message, duration)
        snackbar.show()

        return snackbar
    }
}
