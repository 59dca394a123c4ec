/*
 * Resolves links from several hosts by rewriting the link to its API path and POSTing to it. Each
 * entry of the JSON "data" array then becomes a Quality with its label, file and type.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.containsAny
import knf.work.tools.decoder.iterator
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup

class Fembed : BasePage {
    override fun canDecode(link: String): Boolean =
        link.containsAny("fembed.com", "femax20.com", "feurl.com", "fcdn.stream", "embedsito.com", "suzihaza.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // ".../v/id" and ".../f/id" both answer on ".../api/source/id" with a list of files.
        val json = Jsoup.connect(link.replace(Regex("/[vf]/"), "/api/source/"))
            .method(Connection.Method.POST)
            .ignoreContentType(true)
            .execute().body()
        // optJSONArray gives null when "data" is missing or not an array, which ends in a failed
        // result. JSONObject throws if the body is not JSON.
        val data = JSONObject(json).optJSONArray("data") ?: return DecodeResult(false)
        return DecodeResult(data.iterator().asSequence().map {
            // getString throws when an entry lacks "label" or "file"; type falls back to "mp4".
            Quality(it.getString("label"), it.getString("file"), type = it.optString("type", "mp4"))
        }.toList())
    }
}
