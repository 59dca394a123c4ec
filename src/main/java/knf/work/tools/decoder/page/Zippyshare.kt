/*
 * Turns a zippyshare page link into one direct file link. It fetches the page HTML on the main
 * dispatcher, reads the href of the dlbutton anchor and prefixes it with the part of the link
 * before "/v/". A blank href gives a failed DecodeResult.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class Zippyshare : BasePage {
    override fun canDecode(link: String): Boolean = link.contains("zippyshare.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val html = runBlocking(Dispatchers.Main) {
            Unpacker.getHtml(context, link)
        }
        // The page must contain an a#dlbutton anchor, or first() returns null and the !! throws.
        val dlButton = Jsoup.parse(html).select("a#dlbutton").first()!!
        val videoLink = dlButton.attr("href")
        val finalLink = if (videoLink.isBlank()) null else link.substringBefore("/v/") + videoLink
        return finalLink.toDecodeResult()
    }

    private fun String?.toDecodeResult(): DecodeResult = if (this != null) DecodeResult(listOf(
        Quality(
        "default",
        this
    )
    )) else DecodeResult(false)
}
