/*
 * Small helpers shared by decoders: iterating JSON arrays, fixing missing schemes, looking up
 * redirects and matching substrings.
 */
package knf.work.tools.decoder

import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup
import java.io.IOException

/**
 * Every element is cast, so a non-object entry throws ClassCastException during iteration.
 */
operator fun JSONArray.iterator(): Iterator<JSONObject> =
    (0 until length()).asSequence().map { get(it) as JSONObject }.iterator()

val String.fixed: String
    get() = if (!startsWith("http")) {
        "https:$this"
    } else this

@Throws(IOException::class)
fun String.location(
    referer: String? = null
): String? {
    // Redirects are turned off, so the Location header is read instead of followed; the result is
    // null when the header is absent.
    val conn = Jsoup.connect(this)
    return (if (referer != null) conn.referrer(referer) else conn)
        .ignoreContentType(true)
        .followRedirects(false)
        .execute().header("Location")
}

fun String.containsAny(vararg list: String): Boolean {
    return list.any { contains(it) }
}
