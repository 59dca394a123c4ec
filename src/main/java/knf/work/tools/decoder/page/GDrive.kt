/*
 * Builds a direct download URL from the file id in a link containing "drive.google.com", without
 * any network request.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality

class GDrive : BasePage {
    override fun canDecode(link: String): Boolean = link.contains("drive.google.com")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // The id comes from ".../file/d/<id>/view" or "...?id=<id>".
        val id = Regex("""(?:/d/|id=)([\w-]+)""").find(link)?.groupValues?.get(1)
            ?: return DecodeResult(false)
        val host = link.substringAfter("//").substringBefore("/")
        return DecodeResult(listOf(Quality("default", "https://$host/uc?export=download&id=$id", type = "mp4")))
    }
}
