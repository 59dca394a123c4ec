/*
 * Reads the download_video(id, mode, hash) call from an aparat page, then loads the download page
 * through Unpacker twice, once for mode n and once for mode l. From each it takes the href of the
 * .mp4 anchor. A page without that call yields a failed DecodeResult.
 */
package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.jsoup.Jsoup

class Aparat : BasePage {
    override fun canDecode(link: String): Boolean = link.contains("aparat.cam")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // Only the id and the hash are captured; the middle mode letter, l or n, is matched but
        // not kept.
        val regex = Regex("download_video\\('([\\w]+)','[ln]','([\\w-]+)'\\)")
        val html = Jsoup.connect(link).execute().body()
        val match = regex.find(html)
        // destructured is used only so that the block runs when a match exists; the values are
        // read from the match groups.
        match?.destructured?.apply {
            val id = this.match.groupValues[1]
            val hash = this.match.groupValues[2]
            val links = mutableListOf<Quality>()
            // Unpacker.getHtml runs on the main dispatcher, and this coroutine's thread blocks
            // until it returns. attr gives an empty string when no .mp4 anchor is found, so an
            // empty link can still be added.
            var source = runBlocking(Dispatchers.Main) {
                Jsoup.parse(Unpacker.getHtml(context, "https://aparat.cam/dl?op=download_orig&id=$id&mode=n&hash=$hash"))
                        .select("a[href~=.mp4]").attr("href")
            }
            links.add(Quality("Normal quality", source))
            source = runBlocking(Dispatchers.Main) {
                Jsoup.parse(Unpacker.getHtml(context, "https://aparat.cam/dl?op=download_orig&id=$id&mode=l&hash=$hash"))
                        .select("a[href~=.mp4]").attr("href")
            }
            links.add(Quality("Low quality", source))
            return DecodeResult(links)
        }
        // Reached only when the page contains no download_video call.
        return DecodeResult(false)
    }
}
