/*
 * Routes the movie link the user picked at index either to the browser or to
 * LinkUtil.checkQualities. The choice depends on whether the picked label contains "(Navegador)",
 * and neither call gets a start callback.
 */
package com.bratedex.hydra.ui.details

import com.google.android.material.snackbar.Snackbar
import com.afollestad.materialdialogs.MaterialDialog
import com.bratedex.hydra.ktx.fixed
import com.bratedex.hydra.sources.MovieModel

internal class ProcessModelDialogAction(private val name: CharSequence, private val pickerDialog: MaterialDialog,
                                        private val model: MovieModel, private val index: Int,
                                        private val ownerWrapper: OwnerWrapper, private val snackCallback: (String, Int) -> Snackbar?): () -> Unit {
    override fun invoke() {
        // name and index come from the same picker selection, so index must be valid in
        // model.list.
        if (name.contains("(Navegador)")) {
            LinkUtil.openBrowser(pickerDialog.context, model.list[index].link)
        } else {
            LinkUtil.checkQualities(ownerWrapper, model.title, model.image?.fixed ?: "", model.list[index].link, snackCallback)
        }
    }
}
