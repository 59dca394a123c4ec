/*
 * Describes one playable stream: a label, a URL, request headers, and a type that defaults to the
 * URL's file extension.
 */
package knf.work.tools.decoder

import android.webkit.MimeTypeMap

data class Quality(
    val name: String,
    val link: String,
    val headers: Map<String, String> = mapOf(),
    val type: String = MimeTypeMap.getFileExtensionFromUrl(link)
) {
    // Flattens the headers into alternating key and value entries
    fun headersList(): Array<String> {
        // For example, headers {Referer: a} give ["Referer", "a"].
        return headers.entries.fold(arrayListOf<String>()) { acc, entry ->
            acc.add(entry.key)
            acc.add(entry.value)
            acc
        }.toTypedArray()
    }
}
