/*
 * Treats links to .mp4 files, .mkv files or vkcache.com as already playable, leaving out mp4upload
 * and streamtape links, and only checks that the URL responds.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality

import org.jsoup.Jsoup

import java.net.HttpURLConnection

class Direct : BasePage {
    override fun canDecode(link: String): Boolean =
            (link.contains(".mp4") || link.contains(".mkv") || link.contains("vkcache.com")) && !(link.contains("mp4upload.com") || link.contains("streamtape"))

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val con = Jsoup.connect(link)
                .ignoreContentType(true)
        // The link is returned even when the status is not 200, and the result flag carries that
        // status. Jsoup's execute throws on HTTP error codes by default.
        val exists = con.execute().statusCode() == HttpURLConnection.HTTP_OK
        return DecodeResult(listOf(Quality("none", link)), exists)
    }
}
