/*
 * Resolves a StreamTape-family link into one playable URL: the page HTML is loaded through
 * Unpacker on the main dispatcher, the element the page script reads is found, and its text is
 * requested as an address. Any exception, including a missing element or a rejected final URL,
 * ends in a failed DecodeResult.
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
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class StreamTape : BasePage {
    override fun canDecode(link: String): Boolean =
        link.containsAny("streamtape.com", "strtape.site", "streamadblocker.cc")

    override suspend fun decode(context: Context, link: String): DecodeResult =
        try {
            val finalUrl = runBlocking {
                val html = withContext(Dispatchers.Main) {
                    Unpacker.getHtml(context, link)
                } ?: error("HTML is null")
                val document = Jsoup.parse(html)
                // The page script reads the video link from an element selected via $('#id').text
                val match = Regex("""\$\('([#.]\w+)'\)\.text""").find(html)
                // The regex captures the selector inside $('...').text, e.g. "#abc"; with no
                // match, toString turns null into the selector "null", which finds nothing, so !!
                // throws into the catch.
                val elements = document.select(match?.groupValues?.get(1).toString())
                elements.first()!!.text()
            }
            // The element text lacks a scheme, so "https:" is prepended; following redirects makes
            // response.url() the final location.
            val response =
                Jsoup
                    .connect("https:$finalUrl")
                    .ignoreContentType(true)
                    .followRedirects(true)
                    .execute()
            val url = response.url().toString()
            // A final URL pointing at this file is treated as failure by throwing into the catch
            // below.
            if (url.contains("streamtape_do_not_delete.mp4"))
                error("Check failed.")
            DecodeResult(listOf(Quality("", url)))
        } catch (e: Exception) {
            e.printStackTrace()
            DecodeResult(false)
        }
}
