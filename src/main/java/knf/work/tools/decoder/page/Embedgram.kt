/*
 * Reads each titled video source from an embedgram page and turns it into an mp4 Quality with an
 * embedgram Referer, labelled by its title.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.fixed

import org.jsoup.Jsoup

class Embedgram : BasePage {
    override fun canDecode(link: String): Boolean =
            link.contains("embedgram.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val document = Jsoup.connect(link).get()
        val sources = document.select("video source[title]")
        val links = mutableListOf<Quality>()
        sources.forEach {
            // A blank title falls back to "default".
            val quality = it.attr("title").takeIf(String::isNotBlank) ?: "default"
            val url = it.attr("src").fixed
            val headers = mapOf("Referer" to "https://embedgram.com")
            links.add(Quality(quality, url, headers, "mp4"))
        }
        // Sources whose URL ends in info.mp4 are dropped, so the list can come back empty.
        return DecodeResult(links.filterNot { it.link.endsWith("info.mp4") })
    }
}
