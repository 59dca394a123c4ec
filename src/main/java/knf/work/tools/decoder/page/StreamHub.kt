/*
 * Runs the link through Unpacker.unpack and returns the first src value found as the only stream.
 * A failed result is returned when nothing matches.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

internal class StreamHub : BasePage {

    /**
     * A match needs a comma right after the closing quote, and the URL may hold only word
     * characters and URL punctuation.
     */
    private val hlsPattern = """src:"([\w:\/.\-?=&,]+)",""".toRegex()

    override fun canDecode(link: String): Boolean =
        link.contains("streamhub.to")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val unpacked = Unpacker.unpack(link)
        hlsPattern.find(unpacked)?.groupValues?.get(1)?.let {
            return DecodeResult(listOf(Quality("default", it)))
        }
        return DecodeResult(false)
    }

}
