/*
 * Fetches the page and returns its og:video meta content with the embed link as Referer. Success
 * is reported only when that content is non-blank.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import org.jsoup.Jsoup

class YourUpload : BasePage {
    override fun canDecode(link: String): Boolean = link.contains("yourupload.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val video = Jsoup.connect(link).get().select("meta[property=og:video]").attr("content")
        return DecodeResult(listOf(Quality("default", video, mapOf("Referer" to link))), video.isNotBlank())
    }
}
