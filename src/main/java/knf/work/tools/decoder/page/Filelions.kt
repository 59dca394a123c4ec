/*
 * Decodes its hosts by expanding the first packed script on the page and taking the first
 * double-quoted value after "file:".
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import knf.work.tools.decoder.containsAny

class Filelions : BasePage {
    private val hlsPattern = Regex("""file:"([^"]+)"""")

    override fun canDecode(link: String): Boolean = link.containsAny("filelions.", "alions.pro")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // unpack throws when there is no packed script, so the failed result covers only a script
        // without a match. The pattern needs the quote directly after "file:", with no space.
        val url = hlsPattern.find(Unpacker.unpack(link))?.groupValues?.get(1) ?: return DecodeResult(false)
        return DecodeResult(listOf(Quality("default", url)))
    }
}
