/*
 * Builds a prefilled report email that names the item's title and link, and opens it through a
 * chooser from the owner's context.
 */
package com.bratedex.hydra.ui.details

import android.content.Intent
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.bratedex.hydra.R
import com.bratedex.hydra.getApplicationContext

internal class ShowGenericReportAction(private val ownerWrapper: OwnerWrapper,
                                       private val title: String, private val link: String): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        // The footer asks the user to keep its lines, and it embeds the title with its link so the
        // report identifies the item.
        val message = "Enviar reporte\n\n\n-----------------------------\n" +
                "Por favor no eliminar esta información\n" +
                "App Version: 1.0.26\n" +
                "Enlace: $title ($link)"
        // Recipient and subject come from string resources read through the application context,
        // not through ownerWrapper's context.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getApplicationContext().getString(R.string.report_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name) + " (Reporte)")
        intent.putExtra(Intent.EXTRA_TEXT, message)
        val chooser = Intent.createChooser(intent, "Enviar reporte")
        ownerWrapper.context.startActivity(chooser)
    }
}
