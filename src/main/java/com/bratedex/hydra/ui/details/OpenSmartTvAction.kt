/*
 * Sends the quality's link, after passing it through fixed, as a video/mp4 intent to one
 * hard-coded cast app package. If starting that app throws, a toast is shown instead. The start
 * callback runs in both cases.
 */
package com.bratedex.hydra.ui.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bratedex.hydra.ktx.fixed
import knf.work.tools.decoder.Quality

internal class OpenSmartTvAction(private val context: Context, private val startCallback: () -> Unit,
                                 private val quality: Quality): () -> Unit{
    override fun invoke() {
        try {
            val cast = Intent(Intent.ACTION_VIEW)
            cast.setDataAndType(Uri.parse(quality.link.fixed), "video/mp4")
            cast.setPackage("com.instantbits.cast.webvideo")
            context.startActivity(cast)
        } catch (e: java.lang.Exception) {
            LinkUtil.toast(context, "Error al iniciar app")
        }
        startCallback()
    }
}
