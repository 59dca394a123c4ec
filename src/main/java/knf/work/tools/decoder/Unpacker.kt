/*
 * Gets page content for the decoders in two ways. getHtml renders a page in a WebView on the main
 * thread and returns its HTML after the scripts ran. unpackAll downloads a page with a given user
 * agent and expands every packed script in it. Expansion finds each packer call with a regex, then
 * replaces each word of the payload with the keyword at the index that word encodes in the call's
 * radix. unpack uses a random user agent and keeps only the first expanded script.
 */
package knf.work.tools.decoder

import android.content.Context
import knf.kuma.uagen.randomUA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jsoup.Jsoup
import kotlin.coroutines.resume

object Unpacker {
    /**
     * Digit alphabet for unbase: a character's index is its digit value, so radixes up to 62 can
     * be read.
     */
    private const val DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"

    /**
     * Groups: payload, radix, count and '|' joined keywords of eval(function(p,a,c,k,e,d)...).
     */
    private val packedPattern =
        Regex("""\}\('(.*?)',\s*(\d+),\s*(\d+),\s*'(.*?)'\.split\('\|'\)""", RegexOption.DOT_MATCHES_ALL)

    /**
     * The page's HTML after its scripts ran, or null when the WebView gives none within 15 s.
     */
    suspend fun getHtml(context: Context, link: String, delay: Long = 1000): String? =
        withContext(Dispatchers.Main) {
            withTimeoutOrNull(15000) {
                suspendCancellableCoroutine { cont ->
                    WebJS(context).evalOnFinish(link, "document.documentElement.outerHTML", delay) {
                        // The isActive check drops a result that arrives after the 15 s timeout
                        // has cancelled the wait, so the continuation is never resumed twice.
                        if (cont.isActive) cont.resume(it)
                    }
                }
            }
        }

    /**
     * first() throws NoSuchElementException when the page holds no packed script.
     */
    fun unpack(link: String): String = unpackAll(link, randomUA()).first()

    fun unpackAll(link: String, userAgent: String): List<String> {
        val html = Jsoup.connect(link).userAgent(userAgent).execute().body()
        return packedPattern.findAll(html).map {
            val (payload, radix, count, keywords) = it.destructured
            // radix and count come from \d+ groups, so toInt fails only if a number overflows Int.
            unpackScript(payload, radix.toInt(), count.toInt(), keywords.split("|"))
        }.toList()
    }

    private fun unpackScript(payload: String, radix: Int, count: Int, keywords: List<String>): String =
        Regex("""\b\w+\b""").replace(payload.replace("\\\\", "\\").replace("\\'", "'")) {
            val index = unbase(it.value, radix)
            // Indices past count or the keyword list, a -1 from unbase, and empty keywords all
            // keep the original word. This leaves words the packer did not encode untouched.
            if (index in 0 until minOf(count, keywords.size) && keywords[index].isNotEmpty()) keywords[index] else it.value
        }

    /**
     * Reads the word as a base-radix number using DIGITS, accumulating in a Long. Any character
     * whose digit is not below radix returns -1 at once; for example, 'A' is 36 and fails in radix
     * 36. "1A" in radix 62 gives 1*62+36 = 98.
     */
    private fun unbase(word: String, radix: Int): Int = word.fold(0L) { acc, c ->
        val digit = DIGITS.indexOf(c)
        if (digit !in 0 until radix) return -1
        acc * radix + digit
    }.let { if (it > Int.MAX_VALUE) -1 else it.toInt() }
}
