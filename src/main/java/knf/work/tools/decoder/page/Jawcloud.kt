/*
 * Resolves a jawcloud page to its original-file download link using two requests. The page is
 * fetched with a random user agent, and a download_video call in its HTML supplies id, mode and
 * hash. Those values build a dl query whose HTML, loaded through Unpacker.getHtml on the main
 * dispatcher, holds the final link.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.kuma.uagen.randomUA
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

@Suppress("BlockingMethodInNonBlockingContext")
class Jawcloud : BasePage {

  override fun canDecode(link: String): Boolean = link.contains("jawcloud.co")

  override suspend fun decode(context: Context, link: String): DecodeResult {
    val ua = randomUA()
    val base = link.replace("://", "|").substringBefore("/").replace("|", "://")
    val doc = Jsoup.connect(link)
      .userAgent(ua)
      .get()
    val match = J_REGEX.find(doc.html())
    if (match != null) {
      val (id, mode, hash) = match.destructured
      val dl = "$base/dl?op=download_orig&id=$id&mode=$mode&hash=$hash"
      val dlDoc =
        Jsoup.parse(runBlocking(Dispatchers.Main) { Unpacker.getHtml(context, dl) })
      // With no matching anchor the href is empty, and the result is marked unsuccessful instead
      // of throwing.
      val downloadLink = dlDoc.select("a:contains(Download Link)").attr("href")
      return DecodeResult(
        listOf(Quality("default", downloadLink)),
        downloadLink.isNotBlank()
      )
    }
    // Reached only when the page HTML has no download_video call.
    throw IllegalStateException()
  }

  private fun transformLink(link: String): String {
    return when {
      link.contains("/e/") -> link.replace("/e/", "/d/").replace(".html", "")
      link.count { c -> c == '/' } == 3 -> {
        val id = link.substringAfterLast("/").replace(".html", "")
        val base = link.replaceAfterLast("/", "d/")
        "$base$id"
      }
      else -> link
    }
  }

  companion object {
    /**
     * Captures id as word characters, mode as exactly one of n, h or l, and hash as word
     * characters or hyphens.
     */
    private val J_REGEX = Regex("download_video\\('(\\w+)','([nhl])','([\\w-]+)'\\)")
  }
}
