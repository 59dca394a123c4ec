/*
 * Handler for the positive button of the download prompt. It stores true under `pkg` so later
 * downloads skip the prompt. It then sends the fixed link as a `video/mp4` VIEW intent to that
 * package and calls `startCallback`.
 */
package com.bratedex.hydra.ui.details

import android.content.Intent
import android.net.Uri

import androidx.preference.PreferenceManager

import com.afollestad.materialdialogs.MaterialDialog
import com.bratedex.hydra.ktx.fixed

import knf.work.tools.decoder.Quality

class DownloadStartAction(
    private val dialog: MaterialDialog,
    private val pkg: String,
    private val startCallback: () -> Unit,
    private val quality: Quality
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        // `apply` updates the in-memory value at once and writes to disk later, so later reads
        // already see true.
        PreferenceManager.getDefaultSharedPreferences(dialog.context).edit()
            .putBoolean(pkg, true).apply()
        val download = Intent(Intent.ACTION_VIEW)
        download.setDataAndType(Uri.parse(quality.link.fixed), "video/mp4")
        download.setPackage(pkg)
        dialog.context.startActivity(download)
        startCallback()
    }
}
