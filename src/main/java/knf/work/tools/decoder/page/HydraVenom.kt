/*
 * Decodes a hydravenom video link without any network request. Its last path segment is Base64
 * text holding the stream address, which is returned as one default quality.
 */
package knf.work.tools.decoder.page

import android.content.Context
import android.util.Base64
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality

class HydraVenom : BasePage {

    override fun canDecode(link: String): Boolean = link.contains("hydravenom.com/video/")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        val encoded = link.substringAfterLast("/")
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and decode does not
        // catch it.
        val stream = Base64.decode(encoded, Base64.DEFAULT).toString(Charsets.UTF_8)
        return DecodeResult(
            listOf(Quality("default", stream))
        )
    }
}
