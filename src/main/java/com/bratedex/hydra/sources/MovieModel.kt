/*
 * Turns a JSON object's "sources" array into Source entries, each pairing a language with a URL,
 * for one titled item.
 */
package com.bratedex.hydra.sources

import com.bratedex.hydra.ktx.iterator
import org.json.JSONObject

class MovieModel(val title: String, val image: String?, jsonObject: JSONObject) {

    val list: MutableList<Source> = mutableListOf()

    init {
        val jsonArray = jsonObject.getJSONArray("sources")

        // Entries with "idioma" take precedence over "language", and entries with neither are
        // skipped. A missing "sources" or "url" makes getJSONArray or getString throw.
        for (source in jsonArray) {
            if (source.has("idioma")) {
                val language = source.getString("idioma");
                val url = source.getString("url");
                list.add(Source(language, url));
            } else if (source.has("language")) {
                val language = source.getString("language");
                val url = source.getString("url");
                list.add(Source(language, url));
            }
        }
    }

}
