/*
 * Shows the synopsis from the activity-scoped DetailsViewModel, which it shares with other
 * fragments of the same activity. The sinopsis text view is refreshed on each getInfo emission
 * while the view exists, and a null value clears the text.
 */
package com.bratedex.hydra.ui.details

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.bratedex.hydra.R

class SinopsisFragment : Fragment(R.layout.fragment_sinopsis) {

    private val viewModel: DetailsViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getInfo().observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.sinopsis).setText(it?.sinopsis)
        }
    }
}
