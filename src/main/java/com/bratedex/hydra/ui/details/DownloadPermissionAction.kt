/*
 * Receives the result of a storage permission request and, when write access was granted, queues
 * the quality's link with the system download manager under a file name built from the title. It
 * then runs the start callback. LinkUtil.startDownload passes it as the result callback of its
 * permission request.
 */
package com.bratedex.hydra.ui.details

import android.Manifest
import android.app.DownloadManager
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.ContextCompat

import com.araujo.jordan.excuseme.model.PermissionStatus
import com.bratedex.hydra.ktx.fixed

import java.text.Normalizer

import knf.work.tools.decoder.Quality

internal class DownloadPermissionAction(
    private val ownerWrapper: OwnerWrapper,
    private val quality: Quality,
    private val startCallback: () -> Unit,
    private val title: String
) : (PermissionStatus) -> Unit {

    override fun invoke(status: PermissionStatus) {
        // Nothing happens when write access is not in the granted list, so the callback is not run
        // either.
        if (status.granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // If the download service is unavailable the method returns quietly, also without
            // calling startCallback.
            val downloadManager = ContextCompat.getSystemService(
                ownerWrapper.context,
                DownloadManager::class.java
            ) ?: return
            val request = DownloadManager.Request(Uri.parse(quality.link.fixed))
            request.setTitle(title)
            request.setDescription("Descargando...")
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // Below Android 10 the file goes to the shared Downloads folder. The name is the title
            // in NFD form with ? : " * | / < > . removed, plus .mp4, so "Fin: parte 1." becomes
            // "Fin parte 1.mp4".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    Normalizer.normalize(title, Normalizer.Form.NFD)
                        .replace("[?:\"*|/<>.]".toRegex(), "") + ".mp4"
                )
            } else {
                // From Android 10 on, the same name is placed in the app-specific external files
                // directory, under a Downloads subfolder.
                request.setDestinationInExternalFilesDir(
                    ownerWrapper.context,
                    "Downloads", Normalizer
                        .normalize(title, Normalizer.Form.NFD)
                        .replace("[?:\"*|/<>.]".toRegex(), "") + ".mp4"
                )
            }
            downloadManager.enqueue(request)
            startCallback()
        }
    }

}
