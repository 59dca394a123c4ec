/*
 * Starts a chapter from its first source. A source whose name contains "(Navegador)" opens in the
 * browser; any other source goes to LinkUtil.checkQualities with the chapter name, the fixed image
 * link and the source link.
 */
package com.bratedex.hydra.ui.details

import com.google.android.material.snackbar.Snackbar
import com.bratedex.hydra.ktx.fixed
import com.bratedex.hydra.sources.Chapter

internal class ProcessChapterAction(private val model: Chapter, private val ownerWrapper: OwnerWrapper,
                                    private val startCallback: () -> Unit, private val snackCallback: (String, Int) -> Snackbar?): () -> Unit {
    override fun invoke() {
        // model.sources must hold at least one entry, or indexing 0 throws.
        if (model.sources[0].name.contains("(Navegador)")) {
            LinkUtil.openBrowser(ownerWrapper.context, model.sources[0].link, startCallback)
        } else {
            // A null image is passed on as an empty string.
            LinkUtil.checkQualities(ownerWrapper, model.chapterName, model.image?.fixed ?: "", model.sources[0].link, snackCallback, startCallback)
        }
    }
}
