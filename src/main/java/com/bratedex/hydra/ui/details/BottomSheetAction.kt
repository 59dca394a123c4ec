/*
 * Turns the label picked in a bottom sheet into an action and runs it. The `when` matches fixed
 * Spanish labels. The `LinkUtil` helpers return a nullable action, so the dialog is dismissed and
 * the action run only when an action comes back. A label that matches nothing maps to
 * `NoOpBottomSheetAction`, which is non-null, so such a label still dismisses the dialog.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog

import knf.work.tools.decoder.Quality

internal class BottomSheetAction(
    private val selected: String,
    private val dialog: MaterialDialog,
    private val title: String,
    private val quality: Quality,
    private val startCallback: () -> Unit,
    private val image: String,
    private val ownerWrapper: OwnerWrapper
) : () -> Unit {
    override fun invoke() {
        // Only the `LinkUtil` branches can yield null. The download label and unknown labels
        // always produce an action.
        val action: (() -> Unit)? = when (selected) {
            "Reproducir" -> LinkUtil.openPlayer(
                dialog.context,
                title,
                quality,
                startCallback
            )
            "Enviar a Chromecast" -> LinkUtil.openChromecast(
                dialog.context,
                title,
                image,
                quality,
                startCallback
            )
            "Descargar" -> OpenDownloadSheetAction(ownerWrapper, title, quality, startCallback)
            "Enviar a Smart TV" -> LinkUtil.openSmartTv(
                dialog.context,
                quality,
                startCallback
            )
            else -> NoOpBottomSheetAction
        }
        // The dialog is dismissed before the action runs. When the action is null, the dialog
        // stays open and nothing happens.
        if (action != null) {
            with(LinkUtil) { dialog.safeDismiss() }
            action.invoke()
        }
    }
}
