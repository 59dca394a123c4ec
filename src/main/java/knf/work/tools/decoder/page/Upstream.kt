/*
 * Resolves upstream.to links by removing "embed-", unpacking the page script and turning each
 * matched file entry into a Quality. Success requires at least one match.
 */
package knf.work.tools.decoder.page

import android.content.Context
import android.util.Log
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import org.json.JSONObject

class Upstream : BasePage {
    override fun canDecode(link: String): Boolean = "upstream.to" in link

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val fixed = link.replace("embed-", "")
        val js = Unpacker.unpack(fixed)
        Log.e("Result", js.toString())
        val list = ArrayList<Quality>()
        Regex("""(file:"https?:\/\/s\d+\.upstream[\w:\/.,&=?-]+")""")
            .findAll(js)
            .forEach {
                val jsonText = "{" + it.destructured.component1() + "}"
                val json = JSONObject(jsonText)
                list.add(Quality(json.optString("label", "HD") ?: "HD", json.getString("file")))
            }
        return DecodeResult(list, list.isNotEmpty())
    }
}
