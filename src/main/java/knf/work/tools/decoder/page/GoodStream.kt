/*
 * Fetches the page with Jsoup, takes the first file: "..." value from its HTML, and returns it
 * with the embed link as Referer.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import org.jsoup.Jsoup

class GoodStream : BasePage {
    // The player setup is plain script: file: "...".
    private val filePattern = Regex("""file:\s*"([^"]+)"""")

    override fun canDecode(link: String): Boolean = link.contains("goodstream.")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val html = Jsoup.connect(link).get().html()
        val url = filePattern.find(html)?.groupValues?.get(1) ?: return DecodeResult(false)
        // The headers map pairs the stream URL with a Referer equal to the embed link.
        return DecodeResult(listOf(Quality("default", url, mapOf("Referer" to link))))
    }
}
