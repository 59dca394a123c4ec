/*
 * Fetches a krakenfiles page and returns the src of its first video source element, prefixed with
 * https: so a scheme-relative src becomes absolute. With no such element the address is just
 * https:.
 */
package knf.work.tools.decoder.page

import android.content.Context
import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import org.jsoup.Jsoup

class Krakenfiles : BasePage {

  override fun canDecode(link: String): Boolean {
    return link.contains("krakenfiles.com")
  }

  override suspend fun decode(context: Context, link: String): DecodeResult {
    val doc = Jsoup.connect(link).get()
    val url = doc.select("video source").attr("src")
    return DecodeResult(
      listOf(Quality("default", "https:$url"))
    )
  }
}
