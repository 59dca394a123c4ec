/*
 * Starts a download in an external app named by `pkg`. A default `SharedPreferences` boolean keyed
 * by that package name records whether the user has confirmed. While it is false, a dialog offers
 * to start anyway (`DownloadStartAction`) or open the app first (`OpenAppAction`), and both
 * handlers set the flag. Once it is true, a `video/mp4` VIEW intent goes straight to the package.
 */
package com.bratedex.hydra.ui.details

import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bratedex.hydra.R
import com.bratedex.hydra.ktx.fixed

import knf.work.tools.decoder.Quality

class DownloadAction(
    private val ownerWrapper: OwnerWrapper,
    private val pkg: String,
    private val startCallback: () -> Unit,
    private val quality: Quality
) : () -> Unit {
    override fun invoke() {
        // The flag defaults to false, so the first download with any package shows the dialog.
        if (!PreferenceManager.getDefaultSharedPreferences(ownerWrapper.context)
                .getBoolean(pkg, false)
        ) {
            MaterialDialog(ownerWrapper.context).show {
                lifecycleOwner(ownerWrapper.owner)
                message(text = "Abre por lo menos una vez esta app para otorgar permisos de almacenamiento, antes de empezar una descarga")
                // This dialog is passed in so the click handler can use its context.
                positiveButton(
                    text = "Comenzar",
                    click = DownloadStartAction(
                        this,
                        pkg,
                        startCallback,
                        quality
                    )
                )
                // Sets the flag, calls `openDownload` again for the same quality, then tries to
                // launch the app.
                negativeButton(
                    text = "Abrir app",
                    click = OpenAppAction(
                        this,
                        pkg,
                        ownerWrapper,
                        quality,
                        startCallback
                    )
                )
                // Both buttons get the primary color explicitly; the positive is set first, then
                // the negative.
                getActionButton(WhichButton.POSITIVE).updateTextColor(
                    ContextCompat.getColor(context, R.color.colorPrimary)
                )
                getActionButton(WhichButton.NEGATIVE).updateTextColor(
                    ContextCompat.getColor(context, R.color.colorPrimary)
                )
            }
        } else {
            ownerWrapper.context.apply {
                val download = Intent(Intent.ACTION_VIEW)
                download.setDataAndType(Uri.parse(quality.link.fixed), "video/mp4")
                download.setPackage(pkg)
                startActivity(download)
            }
            // On the dialog path, `startCallback` is left to the click handlers instead.
            startCallback()
        }
    }
}
