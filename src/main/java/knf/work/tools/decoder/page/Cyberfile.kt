/*
 * Loads a cyberfile page through Unpacker, passing 3000 as an extra argument, and returns the src
 * of the first video source element as a single default quality.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

import org.jsoup.Jsoup

class Cyberfile : BasePage {
    override fun canDecode(link: String): Boolean = listOf("cyberfile.me").any { link.contains(it) }

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val html = Unpacker.getHtml(context, link, 3000)
        val video = Jsoup.parse(html).select("video source").attr("src")
        // attr returns an empty string when nothing matches, so a blank src is reported as a
        // failure.
        if (video.isNotBlank()) {
            return DecodeResult(listOf(Quality("default", video)))
        }
        return DecodeResult(false)
    }
}
