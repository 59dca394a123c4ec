/*
 * Resolves links from several related hosts to a download URL in two page fetches. First the link
 * is normalised to a download page, whose HTML holds a download_video call with an id, a mode and
 * a hash. Those three values fill a dl query on the same scheme and host. The HTML for that query
 * comes from Unpacker on the main dispatcher and holds the final Download Link anchor.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.kuma.uagen.randomUA
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.jsoup.Jsoup

internal class Sbvideo : BasePage {

    override fun canDecode(link: String): Boolean =
        listOf("sbvideo.net", "sbthe.com", "playersb.com", "embedsb.com", "sbfast.com", "streamsss.net")
            .any { link.contains(it) }

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val userAgent = randomUA()
        val finalLink = transformLink(link)
        val host = finalLink.replace("://", "|")
            .substringBefore("/")
            .replace("|", "://")
        val data = Jsoup.connect(finalLink).userAgent(userAgent).get().html()
        val regex = """download_video\('(\w+)','(\w+)','([\w-]+)'\)""".toRegex()
        // A page without the download_video call throws instead of returning a failed result.
        return regex.find(data)?.let {
            val newLink = "$host/dl?op=download_orig&id=${it.groupValues[1]}&mode=${it.groupValues[2]}&hash=${it.groupValues[3]}"
            val decoded = runBlocking(Dispatchers.Main) { Unpacker.getHtml(context, newLink) }
            val src = Jsoup.parse(decoded)
                .select("a:contains(Download Link)")
                .attr("href")
            // Success is false when no Download Link anchor had an href.
            DecodeResult(listOf(Quality("default", src)), src.isNotBlank())
        } ?: throw IllegalStateException()
    }

    private fun transformLink(link: String): String {
        return when {
            link.contains("/e/") -> link.replace("/e/", "/d/").replace(".html", "")
            link.count { it == '/' } == 3 -> {
                var end = link.substringAfterLast("/")
                if (!end.endsWith(".html"))
                    end = "${end}.html"
                link.replaceAfterLast("/", "d/") + end
            }
            else -> link
        }
    }

}
