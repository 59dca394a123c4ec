/*
 * Handles a choice made in the download sheet. Each of the three known labels maps to a LinkUtil
 * call that returns the action to run. The sheet is dismissed before that action runs.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import knf.work.tools.decoder.Quality

internal class DownloadSheetAction(private val ownerWrapper: OwnerWrapper, private val title: String,
                                   private val quality: Quality, private val startCallback: () -> Unit,
                                   private val sheet: MaterialDialog): (String) -> Unit {
    override fun invoke(option: String) {
        // Labels are matched exactly. "1DM" and "ADM" pass a fixed app package name to
        // LinkUtil.openDownload, while "Descarga directa" passes the title to
        // LinkUtil.startDownload.
        val action: (() -> Unit)? = when (option) {
            "1DM" -> {
                LinkUtil.openDownload(ownerWrapper, "idm.internet.download.manager", quality, startCallback)
            }
            "ADM" -> {
                LinkUtil.openDownload(ownerWrapper, "com.dv.adm", quality, startCallback)
            }
            "Descarga directa" -> {
                LinkUtil.startDownload(ownerWrapper, title, quality, startCallback)

            }
            // Any other option still closes the sheet
            else -> { {} }
        }
        action?.let {
            // A null action leaves the sheet open. safeDismiss is an extension declared inside
            // LinkUtil, so with(LinkUtil) brings it into scope here.
            with(LinkUtil) { sheet.safeDismiss() }
            it.invoke()
        }
    }
}
