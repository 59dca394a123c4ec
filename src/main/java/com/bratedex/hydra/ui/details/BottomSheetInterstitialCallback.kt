/*
 * Takes the label chosen in the sheet and shows an interstitial through `ADSUtils`. From inside
 * the completion lambda it builds a `BottomSheetAction` with the stored dialog, quality, image and
 * callbacks, then invokes it.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.bratedex.hydra.ADSUtils

import knf.work.tools.decoder.Quality

class BottomSheetInterstitialCallback(
    private val ownerWrapper: OwnerWrapper,
    private val dialog: MaterialDialog,
    private val title: String,
    private val quality: Quality,
    private val startCallback: () -> Unit,
    private val image: String
) : (String) -> Unit {
    override fun invoke(selected: String) {
        // The action runs only when `showInterstitial` calls this lambda, so its timing depends on
        // that helper.
        ADSUtils.showInterstitial(ownerWrapper.context) {
            BottomSheetAction(
                selected,
                dialog,
                title,
                quality,
                startCallback,
                image,
                ownerWrapper
            )()
        }
    }
}
