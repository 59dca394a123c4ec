/*
 * Fetches a sendvid page and returns the src of its first source element as the only link. If the
 * page has no source element, the result is a failure.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality

import org.jsoup.Jsoup

internal class Sendvid : BasePage {

    override fun canDecode(link: String): Boolean =
        link.contains("sendvid.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val src = Jsoup.connect(link).get().select("source").first()?.attr("src")
            ?: return DecodeResult(false)
        return DecodeResult(listOf(Quality("none", src)))
    }

}
