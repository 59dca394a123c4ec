/*
 * Routes the source the user picked at index either to the browser or to LinkUtil.checkQualities.
 * The branch is chosen from the picked label name, not from the source's own name, and the start
 * callback is passed along on both branches.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.ktx.fixed
import com.bratedex.hydra.sources.Chapter

internal class ProcessChapterDialogAction(private val name: CharSequence, private val pickerDialog: MaterialDialog,
                                          private val model: Chapter, private val index: Int,
                                          private val startCallback: () -> Unit, private val ownerWrapper: OwnerWrapper,
                                          private val snackCallback: (String, Int) -> Snackbar?): () -> Unit {
    override fun invoke() {
        // name and index arrive together from the picker's selection callback, so index must be a
        // valid position in model.sources.
        if (name.contains("(Navegador)")) {
            // The browser is opened with the picker dialog's context rather than ownerWrapper's
            // context.
            LinkUtil.openBrowser(pickerDialog.context, model.sources[index].link, startCallback)
        } else {
            LinkUtil.checkQualities(ownerWrapper, model.chapterName, model.image?.fixed ?: "", model.sources[index].link, snackCallback, startCallback)
        }
    }
}
