/*
 * Resolves Streamwish-family links, including ones tagged "wish::", by unpacking the link's script
 * and taking the first stream URL found, labelled "default".
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import knf.work.tools.decoder.containsAny

class Streamwish : BasePage {
    override fun canDecode(link: String): Boolean = link.containsAny(
        "streamwish.to",
        "streamwish.com",
        "sfastwish.com",
        "embedwish.com",
        "supervideo.tv",
        "oneupload.to",
        "wishembed.pro",
        "obeywish.com"
    ) || link.startsWith("wish::")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // The "wish::" marker is removed so a tagged link is fetched as a plain URL.
        val unpacked = Unpacker.unpack(link.replace("wish::", ""))
        val match = hlsPattern.find(unpacked)
        return if (match != null) DecodeResult(
            listOf(
                Quality(
                    "default",
                    match.destructured.component1()
                )
            )
        ) else DecodeResult(false)
    }

    private val hlsPattern = Regex("""(?:hls\d"|file):"([^"]*)"""")
}
