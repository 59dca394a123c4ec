/*
 * Renders a dood.pm or ds2video.com page through Unpacker on the main dispatcher. It takes the src
 * of the first video element and returns it with the headers that the stream request needs.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import knf.work.tools.decoder.containsAny

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.jsoup.Jsoup

class Doodpm : BasePage {
    override fun canDecode(link: String): Boolean =
            link.containsAny("dood.pm", "ds2video.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val video =
                Jsoup.parse(runBlocking(Dispatchers.Main) { Unpacker.getHtml(context, link) })
                        .select("video").first()!!.attr("src")
        // A Range of bytes=0- asks for the whole file from its start.
        val headers = mapOf("Referer" to "https://dood.pm/", "Range" to "bytes=0-")
        return DecodeResult(listOf(Quality("default", video, headers)))
    }
}
