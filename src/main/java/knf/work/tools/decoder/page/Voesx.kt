/*
 * Takes the 'hls' source from the page's script, quoted with either kind of quote. It accepts a
 * plain URL or Base64 and returns the URL as the only Quality.
 */
package knf.work.tools.decoder.page

import android.content.Context
import android.util.Base64
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import org.jsoup.Jsoup

class Voesx : BasePage {
    // 'hls': '...' in the page's sources, either a URL or its Base64.
    private val hlsPattern = Regex("""['"]hls['"]:\s*['"]([^'"]+)['"]""")

    override fun canDecode(link: String): Boolean = link.contains("voe.sx")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val hls = hlsPattern.find(Jsoup.connect(link).get().html())?.groupValues?.get(1)
            ?: return DecodeResult(false)
        // A value not starting with "http" is decoded from Base64 and read as UTF-8. Base64.decode
        // throws IllegalArgumentException on malformed input.
        val url = if (hls.startsWith("http")) hls else String(Base64.decode(hls, Base64.DEFAULT))
        return DecodeResult(listOf(Quality("default", url)))
    }
}
