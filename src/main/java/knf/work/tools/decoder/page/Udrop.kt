/*
 * Resolves udrop.com links by loading the page HTML through Unpacker.getHtml on the main
 * dispatcher and returning the src of the first video element that has one.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import knf.work.tools.decoder.containsAny
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class Udrop : BasePage {
    override fun canDecode(link: String): Boolean = link.containsAny("udrop.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val html = runBlocking(Dispatchers.Main) { Unpacker.getHtml(context, link, 2000) }
        val document = Jsoup.parse(html)
        // With no video[src] element, first() is null and !! throws out of decode instead of
        // returning a failed result.
        val url = document.select("video[src]").first()!!.attr("src")
        return DecodeResult(listOf(Quality("default", url)))
    }
}
