/*
 * Handler for the negative button of the download prompt. It marks `pkg` as confirmed and calls
 * `LinkUtil.openDownload` for the same quality. It then launches the app's entry activity when the
 * package manager supplies a launch intent.
 */
package com.bratedex.hydra.ui.details

import android.content.Intent

import androidx.preference.PreferenceManager

import com.afollestad.materialdialogs.MaterialDialog

import knf.work.tools.decoder.Quality

class OpenAppAction(
    private val dialog: MaterialDialog,
    private val pkg: String,
    private val ownerWrapper: OwnerWrapper,
    private val quality: Quality,
    private val startCallback: () -> Unit
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        // The flag is in memory before `openDownload` runs, so any read of it during that call
        // sees true.
        PreferenceManager.getDefaultSharedPreferences(dialog.context).edit()
            .putBoolean(pkg, true).apply()
        LinkUtil.openDownload(
            ownerWrapper,
            pkg,
            quality,
            startCallback
        )
        // This is null when the package is not installed or has no launcher activity; in that case
        // nothing more is started.
        val launchIntent = dialog.context.packageManager.getLaunchIntentForPackage(pkg)
        if (launchIntent != null) {
            dialog.context.startActivity(launchIntent)
        }
    }
}
