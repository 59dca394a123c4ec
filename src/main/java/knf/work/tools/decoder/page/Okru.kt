/*
 * Turns an ok.ru video page into direct stream links. The link is rewritten to its embed form, and
 * that page is fetched with a fixed mobile user agent. The HTML-escaped JSON in its data-options
 * attribute is parsed, then the flashvars metadata string inside it is parsed again as JSON. Each
 * entry of that metadata's videos array becomes a Quality, labelled with a resolution mapped from
 * the entry's name.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.iterator

import org.apache.commons.text.StringEscapeUtils
import org.json.JSONObject
import org.jsoup.Jsoup

internal class Okru : BasePage {

    private val userAgent = "Mozilla/5.0 (Linux; Android 4.1.1; Galaxy Nexus Build/JRO03C) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166 Mobile Safari/535.19"

    override fun canDecode(link: String): Boolean =
        link.contains("ok.ru")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // Links already in embed form are kept as they are; for example ok.ru/video/123 becomes
        // ok.ru/videoembed/123.
        val finalLink = if (!link.contains("/videoembed/"))
            link.replace("/video/", "/videoembed/")
        else link
        val regex = """data-options="(.*?)"""".toRegex()
        val source = Jsoup.connect(finalLink).userAgent(userAgent).get().html()
        // The non-greedy capture stops at the first double quote, and the call throws if the page
        // has no data-options attribute.
        var data = regex.find(source)!!.groupValues[1]
        data = StringEscapeUtils.unescapeHtml4(data)
        val json = JSONObject(data)
        data = json.getJSONObject("flashvars")
            .getString("metadata")
        val videos = JSONObject(data).getJSONArray("videos")
        val urls = mutableListOf<Quality>()
        videos.iterator().forEach {
            val url = it.getString("url")
            // Any name outside this table gets the label Default.
            val quality = when (it.getString("name")) {
                "mobile" -> "144p"
                "lowest" -> "240p"
                "low" -> "360p"
                "sd" -> "480p"
                "hd" -> "720p"
                "full" -> "1080p"
                "quad" -> "2000p"
                "ultra" -> "4000p"
                else -> "Default"
            }
            urls.add(Quality(quality, url))
        }
        // Success is true only when the videos array had at least one entry.
        return DecodeResult(urls, urls.isNotEmpty())
    }

}
