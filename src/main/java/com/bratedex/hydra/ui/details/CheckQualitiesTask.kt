/*
 * Resolves a link into playable qualities and routes the user from the result. An indefinite
 * snackbar shows while `Decoder.decode` suspends. A null result opens the link in a browser, and
 * an invalid one shows a report. A single quality goes straight to the bottom sheet, while any
 * other count opens a single-choice dialog handled by `QualityChoiceListener`. `run` is a suspend
 * function and must be called from a coroutine.
 */
package com.bratedex.hydra.ui.details

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.snackbar.Snackbar

import knf.work.tools.decoder.hackveneno.Decoder

class CheckQualitiesTask(
    private val snackCallback: (String, Int) -> Snackbar?,
    private val ownerWrapper: OwnerWrapper,
    private val link: String,
    private val title: String,
    private val image: String,
    private val startCallback: () -> Unit
) {
    suspend fun run() {
        val snackbar = snackCallback("Obteniendo calidades...", Snackbar.LENGTH_INDEFINITE)
        val decodeResult = Decoder.decode(ownerWrapper.context, link)
        // The snackbar is dismissed before branching, so it goes away on every path.
        // `snackCallback` may return null, hence the safe call.
        snackbar?.dismiss()
        if (decodeResult != null) {
            if (!decodeResult.isValid) {
                LinkUtil.showReport(ownerWrapper, title, link)
            } else {
                // A list of exactly one quality skips the chooser and uses index 0. An empty list
                // falls into the dialog branch and shows no items.
                if (decodeResult.qualities.size == 1) {
                    LinkUtil.openBottomSheet(
                        ownerWrapper,
                        title,
                        image,
                        decodeResult.qualities[0],
                        startCallback
                    )
                } else {
                    MaterialDialog(ownerWrapper.context).show {
                        // Binding the dialog to the owner's lifecycle lets the library dismiss it
                        // when that owner is destroyed.
                        lifecycleOwner(ownerWrapper.owner)
                        title(text = "Selecciona calidad")
                        // Items keep the order of `decodeResult.qualities`, so a chosen index
                        // points back into the same list handed to the listener.
                        listItemsSingleChoice(items = decodeResult.qualities.map { quality ->
                            quality.name
                        }, selection = QualityChoiceListener(
                            ownerWrapper,
                            title,
                            image,
                            decodeResult,
                            startCallback
                        ))
                        positiveButton(text = "Seleccionar")
                    }
                }
            }
        } else {
            LinkUtil.openBrowser(ownerWrapper.context, link, startCallback)
        }
    }
}
