/*
 * Serves as the selection callback of the chapter source picker. For the chosen index and label,
 * it shows an interstitial through ADSUtils and hands over a block that builds and runs
 * ProcessChapterDialogAction.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.ADSUtils
import com.bratedex.hydra.sources.Chapter

internal class ProcessChapterSelectAction(private val ownerWrapper: OwnerWrapper, private val pickerDialog: MaterialDialog,
                                          private val model: Chapter, private val startCallback: () -> Unit,
                                          private val snackCallback: (String, Int) -> Snackbar?): (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, name: CharSequence) {
        // The dialog parameter is not used; the stored pickerDialog goes to the dialog action
        // instead. When the block runs is decided by ADSUtils.showInterstitial.
        ADSUtils.showInterstitial(ownerWrapper.context) { ProcessChapterDialogAction(name, pickerDialog, model, index, startCallback, ownerWrapper, snackCallback).invoke() }
    }
}
