/*
 * Builds an mp4upload embed URL and unpacks its script through Unpacker.unpack. The first quoted
 * src ending in mp4 is returned as one HD quality with a Referer header for the site.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

class Mp4Upload : BasePage {

    override fun canDecode(link: String): Boolean =
        link.contains("mp4upload.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val url = when {
            // Embed links are used unchanged, keeping whatever suffix they already have.
            link.contains("/embed-") -> link
            else -> {
                val fixed = link.trim().trimEnd('/')
                // A link ending in a bare id such as mp4upload.com/abc becomes
                // mp4upload.com/embed-abc; otherwise the last segment is dropped first.
                val basePart = if (fixed.contains(Regex("mp4upload\\.com/\\w+$")))
                    fixed.replace(".com/", ".com/embed-")
                else
                    fixed.substringBeforeLast("/").replace(".com/", ".com/embed-")
                "$basePart.html"
            }
        }
        return DecodeResult(
            listOf(Quality("HD", extractSrc(Unpacker.unpack(url)), mapOf("Referer" to "https://www.mp4upload.com"))),
            true
        )
    }

    private fun extractSrc(code: String): String =
        Regex("src: \"([^\"]*mp4)").find(code)?.groupValues!![1]
}
