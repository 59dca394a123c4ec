/*
 * Resolves userscloud.com links by loading the page HTML through Unpacker.getHtml and reading the
 * src of a video source element.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import org.jsoup.Jsoup

class Userscloud : BasePage {
    override fun canDecode(link: String): Boolean = "userscloud.com" in link

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val html = Unpacker.getHtml(context, link, 2000)
        val doc = Jsoup.parse(html)
        // attr reads the first matched element that has src, or gives "" when none does, so blank
        // means no source was found.
        val url = doc.select("video source").attr("src")
        if (url.isBlank()) return DecodeResult(false)

        return DecodeResult(listOf(Quality("default", url)))
    }
}
