/*
 * Resolves Streamlare-family links through the host's JSON API. The video id is posted to the same
 * host the link came from. Every entry of the response's "result" object becomes an mp4 Quality
 * with a fixed browser User-Agent, and success requires at least one entry.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup

class Streamlare : BasePage {
    override fun canDecode(link: String): Boolean = "streamlare.com" in link || "slmaxed.com" in link || "slwatch.co" in link

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val domain = link.substringAfter("//").substringBefore("/")
        val json =
            Jsoup
                .connect("https://$domain/api/video/stream/get")
                .method(Connection.Method.POST)
                .ignoreContentType(true)
                .header("Content-Type", "application/json;charset=utf-8")
                .requestBody("""{"id":"${extractId(link)}"}""")
                .execute()
                .body()
        // Invalid JSON or a missing "result" object throws out of decode; nothing is caught here.
        val result = JSONObject(json).getJSONObject("result")
        val qualities =
            result
                .keys()
                .asSequence()
                .map { key ->
                    result.getJSONObject(key).run {
                        Quality(
                            getString("label"),
                            getString("file").replace("\\", ""),
                            mapOf(
                                "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"
                            ),
                            "mp4"
                        )
                    }
                }.toList()
        return DecodeResult(qualities, qualities.isNotEmpty())
    }

    /**
     * Takes the word characters after a /e/ or /v/ segment, so ".../v/abc123/x" gives "abc123";
     * with no match it returns null and the body is sent as {"id":"null"}.
     */
    private fun extractId(link: String): String? =
        Regex("/[ev]/(\\w+)/?.*")
            .find(link)
            ?.let { it.groupValues[1] }
}
