/*
 * Defers opening the download sheet. It holds owner, title, quality and callback, and hands them
 * to `LinkUtil.openDownloadSheet` when invoked, as `BottomSheetAction` does for the download
 * label.
 */
package com.bratedex.hydra.ui.details

import knf.work.tools.decoder.Quality

class OpenDownloadSheetAction(
    private val ownerWrapper: OwnerWrapper,
    private val title: String,
    private val quality: Quality,
    private val startCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        LinkUtil.openDownloadSheet(
            ownerWrapper,
            title,
            quality,
            startCallback
        )
    }
}
