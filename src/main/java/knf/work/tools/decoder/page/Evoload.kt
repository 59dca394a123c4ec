/*
 * Decodes links containing "evoload.io" by rendering the page in a WebView, waiting 2 s after
 * load, and taking the src of the first video element that has one.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import org.jsoup.Jsoup

class Evoload : BasePage {
    override fun canDecode(link: String): Boolean = link.contains("evoload.io")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // The player adds its video element only after its scripts ran.
        val html = Unpacker.getHtml(context, link, 2000) ?: return DecodeResult(false)
        val video = Jsoup.parse(html).select("video[src]").attr("src")
        // attr returns "" when no element matches. In that case success is false, although a
        // Quality with an empty URL is still listed.
        return DecodeResult(listOf(Quality("default", video)), video.isNotBlank())
    }
}
