/*
 * Sends the quality's link (passed through `fixed`) as `video/mp4` to a custom cast intent action,
 * with title and image as extras. If the launch throws, a toast is shown instead.
 */
package com.bratedex.hydra.ui.details

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bratedex.hydra.ktx.fixed

import knf.work.tools.decoder.Quality

class ChromecastAction(
    private val context: Context,
    private val startCallback: () -> Unit,
    private val quality: Quality,
    private val title: String,
    private val image: String
) : () -> Unit {
    override fun invoke() {
        val chromecast = Intent("com.venom.titancast.ACTION_SEND")
        try {
            chromecast.setDataAndType(Uri.parse(quality.link.fixed), "video/mp4")
            chromecast.putExtra("title", title)
            chromecast.putExtra("image", image)
            // This throws when no installed app handles the action; the catch turns that into the
            // error toast.
            context.startActivity(chromecast)
        } catch (e: Exception) {
            LinkUtil.toast(context, "Error al iniciar app")
        }
        // Runs whether or not the launch succeeded.
        startCallback()
    }
}
