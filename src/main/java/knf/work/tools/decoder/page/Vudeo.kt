/*
 * Fetches the page and takes the first double-quoted string of its sources: [...] array, returning
 * it with the embed link as Referer.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import org.jsoup.Jsoup

class Vudeo : BasePage {
    private val sourcesPattern = Regex("""sources:\s*\["([^"]+)"""")

    override fun canDecode(link: String): Boolean = link.contains("vudeo.")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // Only the first array element is captured; later sources are ignored.
        val url = sourcesPattern.find(Jsoup.connect(link).get().html())?.groupValues?.get(1)
            ?: return DecodeResult(false)
        // The file host checks that the request comes from the embed page.
        return DecodeResult(listOf(Quality("default", url, mapOf("Referer" to link))))
    }
}
