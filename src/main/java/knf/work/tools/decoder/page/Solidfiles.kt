/*
 * Fetches a solidfiles page and takes the first downloadUrl value from the JSON inside its HTML.
 * It returns that value with http: changed to https:, and throws if the page has no downloadUrl.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality

import org.jsoup.Jsoup

internal class Solidfiles : BasePage {

    override fun canDecode(link: String): Boolean =
        link.contains("solidfiles.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val regex = """downloadUrl":"(.*?)"""".toRegex()
        val source = Jsoup.connect(link).get().html()
        val url = regex.find(source)!!.groupValues[1]
        return DecodeResult(listOf(Quality("none", url.replace("http:", "https:"))))
    }

}
