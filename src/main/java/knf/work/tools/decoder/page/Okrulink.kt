package knf.work.tools.decoder.page

import android.content.Context

import knf.work.tools.decoder.BasePage
import knf.work.tools.decoder.DecodeResult
import knf.work.tools.decoder.Quality
import knf.work.tools.decoder.Unpacker

import org.jsoup.Jsoup

internal class Okrulink : BasePage {

    override fun canDecode(link: String): Boolean =
        link.contains("okru.link")

    override suspend fun decode(context: Context, link: String): DecodeResult {
        // The page is unpacked through the context before its HTML is read.
        val unpacked = Unpacker.getHtml(context, link)
        // If no video source exists, attr returns an empty string and the result is a failure.
        val src = Jsoup.parse(unpacked).select("video source").attr("src")
        if (src.isBlank()) return DecodeResult(false)
        return DecodeResult(listOf(Quality("default", src)))
    }

}
