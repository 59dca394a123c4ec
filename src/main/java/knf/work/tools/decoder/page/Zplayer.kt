/*
 * Resolves a zplayer.live link by unpacking the page's script on the IO dispatcher, then taking
 * the first file:"..." URL served from an s<digits>.zplayer.live host. The result is a single
 * "default" quality.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class Zplayer : BasePage {
    private val linkPattern = "file:\"(https?:\\/\\/s\\d+\\.zplayer\\.live[\\w\\/\\.,]*[mpu348]*)\"".toRegex()

    override fun canDecode(link: String): Boolean = link.contains("zplayer.live")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val unpacked = runBlocking(Dispatchers.IO) {
            Unpacker.unpack(link)
        }
        // If nothing matches, find returns null and the !! throws. A match is never null, so this
        // call always yields a successful result.
        return linkPattern.find(unpacked)!!.groupValues[1].toDecodeResult()
    }

    private fun String?.toDecodeResult(): DecodeResult = if (this != null) DecodeResult(listOf(
        Quality(
        "default",
        this
    )
    )) else DecodeResult(false)
}
