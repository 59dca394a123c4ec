/*
 * Expands the first packed script on the page, takes the first file:"..." value, and returns it
 * with the embed link as Referer.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import knf.work.tools.decoder.containsAny

class HexUpload : BasePage {
    private val filePattern = Regex("""file:"([^"]+)"""")

    override fun canDecode(link: String): Boolean = link.containsAny("hexupload.net", "hexload.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // unpack throws when there is no packed script. A file: value with a space before the
        // quote is not matched and gives a failed result.
        val url = filePattern.find(Unpacker.unpack(link))?.groupValues?.get(1) ?: return DecodeResult(false)
        return DecodeResult(listOf(Quality("default", url, mapOf("Referer" to link))))
    }
}
