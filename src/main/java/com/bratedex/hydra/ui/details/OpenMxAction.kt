package com.bratedex.hydra.ui.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import knf.work.tools.decoder.Quality

internal class OpenMxAction(private val context: Context, private val startCallback: () -> Unit,
                            private val quality: Quality, private val pkg: String?,
                            private val title: String): () -> Unit{
    override fun invoke() {
        try {
            val playerIntent = Intent(Intent.ACTION_VIEW)
            playerIntent.setDataAndType(Uri.parse(quality.link), "video/mp4")
            // When pkg is null, setPackage puts no package restriction on the intent, so any
            // matching activity may receive it.
            playerIntent.setPackage(pkg)
            playerIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            playerIntent.putExtra("secure_uri", true)
            playerIntent.putExtra("title", title)
            context.startActivity(playerIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.setDataAndType(Uri.parse(quality.link), "video/*")
            intent.putExtra("title", title)
            intent.putExtra("secure_uri", true)
            context.startActivity(Intent.createChooser(intent, "Reproducir en"))
        }
        startCallback()
    }
}
