/*
 * Expands the first packed script on the page and takes the first double-quoted src: value that
 * ends in ".mp4".
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

class GoUnlimited : BasePage {
    private val srcPattern = Regex("""src:"([^"]+\.mp4)"""")

    override fun canDecode(link: String): Boolean = link.contains("gounlimited.to")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // A src not ending in ".mp4", or with a space after the colon, gives a failed result. A
        // page with no packed script throws inside unpack.
        val url = srcPattern.find(Unpacker.unpack(link))?.groupValues?.get(1) ?: return DecodeResult(false)
        return DecodeResult(listOf(Quality("default", url)))
    }
}
