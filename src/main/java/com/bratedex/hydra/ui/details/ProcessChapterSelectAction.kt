package com.bratedex.hydra.ui.details

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.ADSUtils
import com.bratedex.hydra.sources.Chapter

/**
 * Defers the chapter source handling until the interstitial finishes.
 */
internal class ProcessChapterSelectAction(private val ownerWrapper: OwnerWrapper, private val thisShow: MaterialDialog,
                                          private val model: Chapter, private val startCallback: () -> Unit,
                                          private val snackCallback: (String, Int) -> Snackbar?): (MaterialDialog, Int, CharSequence) -> Unit {
    override fun invoke(dialog: MaterialDialog, index: Int, name: CharSequence) {
        // ownerWrapper.context must be an Activity, or this cast throws ClassCastException.
        ADSUtils.showInterstitial(ownerWrapper.context as Activity) { ProcessChapterDialogAction(name, thisShow, model, index, startCallback, ownerWrapper, snackCallback).invoke() }
    }
}
