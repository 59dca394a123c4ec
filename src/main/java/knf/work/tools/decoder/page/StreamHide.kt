/*
 * Runs the link through Unpacker.unpack and looks for the first file URL that ends a JSON-like
 * object in the result. A match is returned as the only stream, and no match gives a failed
 * result.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

internal class StreamHide : BasePage {

    /**
     * The capture allows only word characters and URL punctuation, so a URL that contains other
     * characters, such as %, is not matched.
     */
    private val hlsPattern = """file:"([\w:\/.\-?=&,]+)"\}""".toRegex()

    override fun canDecode(link: String): Boolean =
        listOf("playhide.online", "streamhide.com", "louishide.com", "ahvsh.com")
            .any { link.contains(it) }

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val unpacked = Unpacker.unpack(link)
        hlsPattern.find(unpacked)?.groupValues?.get(1)?.let {
            return DecodeResult(listOf(Quality("default", it)))
        }
        return DecodeResult(false)
    }

}
