/*
 * Fetches the page HTML and returns the first file: "..." value as the only Quality, with no extra
 * headers.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.containsAny
import org.jsoup.Jsoup

class VideoSH : BasePage {
    private val filePattern = Regex("""file:\s*"([^"]+)"""")

    /**
     * Substring checks, so any link containing "video.sh" or "videos.sh" anywhere is claimed.
     */
    override fun canDecode(link: String): Boolean = link.containsAny("videos.sh", "video.sh")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // \s* allows spaces or line breaks between the colon and the quote.
        val url = filePattern.find(Jsoup.connect(link).get().html())?.groupValues?.get(1)
            ?: return DecodeResult(false)
        return DecodeResult(listOf(Quality("default", url)))
    }
}
