package com.bratedex.hydra.ui.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bratedex.hydra.ktx.fixed
import knf.work.tools.decoder.Quality

/**
 * The link is passed through fixed before parsing, and the quality's headers go along as an
 * extra.
 */
internal class OpenPlayerAction(private val context: Context, private val startCallback: () -> Unit,
                                private val quality: Quality,private val title: String): () -> Unit{
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(quality.link.fixed), "video/*")
        intent.putExtra("title", title)
        intent.putExtra("secure_uri", true)
        intent.putExtra("headers", quality.headersList())
        // There is no catch here, so a failing start skips startCallback.
        context.startActivity(Intent.createChooser(intent, "Reproducir en"))
        startCallback()
    }
}
