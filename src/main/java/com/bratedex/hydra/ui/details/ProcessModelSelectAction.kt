/*
 * Serves as the selection callback of the movie link picker. It shows an interstitial through
 * ADSUtils and passes a block that builds and runs ProcessModelDialogAction for the chosen index
 * and label.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.ADSUtils
import com.bratedex.hydra.sources.MovieModel

internal class ProcessModelSelectAction(private val ownerWrapper: OwnerWrapper, private val pickerDialog: MaterialDialog,
                                        private val model: MovieModel, private val snackCallback: (String, Int) -> Snackbar?):
        (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, name: CharSequence) {
        // The dialog argument is not used; the stored pickerDialog is passed on instead.
        ADSUtils.showInterstitial(ownerWrapper.context) { ProcessModelDialogAction(name, pickerDialog, model, index, ownerWrapper, snackCallback).invoke() }
    }
}
