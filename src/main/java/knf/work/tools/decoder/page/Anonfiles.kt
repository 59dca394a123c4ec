/*
 * Fetches an anonfiles page with Jsoup and turns each matching CDN download anchor into a Quality
 * entry, labelled by a resolution found in the anchor text.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality

import org.jsoup.Jsoup

class Anonfiles : BasePage {
    override fun canDecode(link: String): Boolean = link.contains("anonfiles.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val document = Jsoup.connect(link).get()
        val sources = document.select("a[href~=cdn-\\d+.anonfiles.com]")
        val links = mutableListOf<Quality>()
        sources.forEach {
            // The first digits-then-p run is used: text "Download (720p)" gives "720p", and text
            // with no match gives "default".
            val quality = Regex("(\\d+p)").find(it.text())?.groupValues?.get(1)
                    ?: "default"
            val source = it.attr("href")
            links.add(Quality(quality, source))
        }
        return DecodeResult(links)
    }
}
