package com.bratedex.hydra.ui.details

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bratedex.hydra.ktx.fixed

import knf.work.tools.decoder.Quality

class DarkPlayerAction(
    private val context: Context,
    private val startCallback: () -> Unit,
    private val quality: Quality,
    private val title: String
) : () -> Unit {
    override fun invoke() {
        val player = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(quality.link.fixed), "video/mp4")
            setPackage("com.dgdev.dgplayer")
            putExtra("headers", quality.headersList())
            putExtra("title", title)
        }
        try {
            context.startActivity(player)
        } catch (e: Exception) {
            // The fallback keeps the headers and title but widens the type and drops the package
            // restriction.
            val otherPlayer = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(Uri.parse(quality.link.fixed), "video/*")
                putExtra("title", title)
                putExtra("secure_uri", true)
                putExtra("headers", quality.headersList())
            }
            context.startActivity(
                Intent.createChooser(
                    otherPlayer,
                    "Reproducir en"
                )
            )
        }
        // Called after either the direct launch or the chooser path.
        startCallback()
    }
}
