/*
 * Finds an HLS address in the scripts Unpacker.unpackAll yields for a moonplayer or filemoon link,
 * requested with a fixed Firefox user agent. The first script that matches hlsPattern wins. Its
 * address is returned with that user agent plus Range and Accept headers.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

@Suppress("BlockingMethodInNonBlockingContext")
class Moonplayer : BasePage {

    /**
     * Matches file:"..." only when a closing brace directly follows the closing quote.
     */
    private val hlsPattern = Regex("file:\"([\\w:\\/.\\-?=&]+)\"\\}")

    override fun canDecode(link: String) =
        listOf("moonplayer.lat", "filemoon.sx", "filemoon.top").any { link.contains(it) }

    override suspend fun decode(context: Context, link: String): DecodeResult {

        val ua = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:109.0) Gecko/20100101 Firefox/113.0"

        for (jsData in Unpacker.unpackAll(link, ua)) {
            hlsPattern.find(jsData)?.groupValues?.get(1)?.let {
                return DecodeResult(
                    listOf(
                        Quality(
                            "default", it, mapOf(
                                "User-Agent" to ua,
                                "Range" to "bytes=0-",
                                "Accept" to "*/*"
                            )
                        )
                    )
                )
            }
        }
        // Reached when no unpacked script matches, including when unpackAll yields nothing.
        return DecodeResult(false)
    }
}
