/*
 * Handles a MaterialDialog list choice: the chosen item's index selects the matching quality from
 * the decode result, which opens a bottom sheet along with the title, image and start callback.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import knf.work.tools.decoder.DecodeResult

internal class QualityChoiceListener(private val ownerWrapper: OwnerWrapper, private val title: String, private val image: String,
                                     private val result: DecodeResult, private val startCallback: () -> Unit) : (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, text: CharSequence) {
        // The index is used directly, so the dialog's items must match result.qualities in order
        // and count.
        LinkUtil.openBottomSheet(ownerWrapper, title, image, result.qualities[index], startCallback)
    }
}
