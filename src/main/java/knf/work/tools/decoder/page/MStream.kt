/*
 * Loads an mstream or mystream embed through Unpacker.getHtml on the main dispatcher. Every source
 * element becomes one quality, named opt0, opt1 and so on in page order.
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

class MStream : BasePage {

    override fun canDecode(link: String): Boolean =
        link.contains("mstream.") || link.contains("embed.mystream.to")

    override suspend fun decode(context: Context, link: String): DecodeResult = runCatching {
        // A null page becomes an exception, so the getOrElse below turns it into a failed result.
        val doc = Jsoup.parse(runBlocking(Dispatchers.Main) { Unpacker.getHtml(context, link) } ?: throw IllegalStateException())
        val list = doc.select("source")
            .mapIndexed { index, source -> "opt$index" to source.attr("src") }
            .map { (opt, url) -> Quality(opt, url) }
        // Success needs at least one source element; a blank src still counts.
        DecodeResult(
            list,
            list.isNotEmpty()
        )
    }.getOrElse {
        it.printStackTrace()
        DecodeResult(false)
    }


}
