/*
 * Resolves public-disk links through the public download API. The link is URL-encoded into
 * public_key, and the "href" of the JSON answer is returned as an mp4 Quality.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.containsAny
import org.json.JSONObject
import org.jsoup.Jsoup
import java.net.URLEncoder

class Yandex : BasePage {
    override fun canDecode(link: String): Boolean = link.containsAny("disk.yandex.", "yadi.sk")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // Yandex Disk's public API answers a public link with its download href.
        val json = Jsoup.connect("https://cloud-api.yandex.net/v1/disk/public/resources/download?public_key=" +
                URLEncoder.encode(link, "UTF-8"))
            .ignoreContentType(true)
            .execute().body()
        // Jsoup's execute throws on an HTTP error status, and getString throws when the answer has
        // no "href". Neither case returns a failed result.
        return DecodeResult(listOf(Quality("default", JSONObject(json).getString("href"), type = "mp4")))
    }
}
