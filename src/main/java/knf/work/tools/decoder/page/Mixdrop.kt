/*
 * Extracts the mixdrop stream address from the script text Unpacker.unpack returns for the link.
 * It reads the quoted wurl value and pairs it with a fixed desktop Chrome User-Agent header. Any
 * exception is printed and turned into a failed result.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import knf.work.tools.decoder.containsAny
import knf.work.tools.decoder.fixed
import org.json.JSONArray

@Suppress("BlockingMethodInNonBlockingContext")
class Mixdrop : BasePage {

    override fun canDecode(link: String) =
        link.containsAny("mixdrop.", "mdbekjwqa.pw")

    override suspend fun decode(context: Context, link: String): DecodeResult = runCatching {
        val unpacked = Unpacker.unpack(link)
        // The character class admits word characters, dots, slashes, hyphens and ?, = and &, so a
        // wurl value holding any other character does not match.
        val regex = Regex("wurl=\"([\\w\\.\\/\\-?=&]+)\"")
        // fixed adjusts the captured wurl value before use; with no match url stays null.
        val url = regex.find(unpacked)?.groupValues?.get(1)?.fixed
        // With no match the quality still carries an empty url, and the success flag is false.
        DecodeResult(
            listOf(
                Quality(
                    "", url ?: "", mapOf(
                        "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"
                    )
                )
            ),
            !url.isNullOrBlank()
        )
    }.getOrElse {
        it.printStackTrace()
        DecodeResult(false)
    }

    private fun extractSrc(code: String): JSONArray {
        val src = Regex("sources:(\\[\\{.*\\}\\])").find(code)
            ?.groupValues?.get(1)?.replace(",}", "}")
        return JSONArray(src)
    }
}
