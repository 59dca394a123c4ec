/*
 * Routes a movie's first link to the browser when its name contains "(Navegador)", otherwise to
 * LinkUtil.checkQualities with the title and the fixed image. Unlike the chapter path, no start
 * callback is passed.
 */
package com.bratedex.hydra.ui.details

import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.ktx.fixed
import com.bratedex.hydra.sources.MovieModel

internal class ProcessModelAction(private val model: MovieModel, private val ownerWrapper: OwnerWrapper,
                                  private val snackCallback: (String, Int) -> Snackbar?): () -> Unit {
    override fun invoke() {
        // model.list must hold at least one entry, or indexing 0 throws.
        if (model.list[0].name.contains("(Navegador)")) {
            LinkUtil.openBrowser(ownerWrapper.context, model.list[0].link)
        } else {
            LinkUtil.checkQualities(ownerWrapper, model.title, model.image?.fixed ?: "", model.list[0].link, snackCallback)
        }
    }
}
