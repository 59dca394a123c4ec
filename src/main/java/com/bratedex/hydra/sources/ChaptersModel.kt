package com.bratedex.hydra.sources

import com.bratedex.hydra.database.DB
import com.bratedex.hydra.ktx.iterator
import org.json.JSONObject

/**
 * Built from {"1": [{"chapter": 1, "sources": [...]}, ...], "2": [...]}: season keys to their
 * chapters, each with sources as in MovieModel. Reads the seen marks, so it must be built off the
 * main thread.
 */
class ChaptersModel(val id: String, val name: String, val image: String?, jsonObject: JSONObject) {

    /**
     * Seasons sort as numbers, so "10" follows "2". A key that is not a number throws
     * NumberFormatException.
     */
    val list: Map<String, List<Chapter>> = jsonObject.keys().asSequence().sortedBy { it.toInt() }
        .associateWith { season ->
            jsonObject.getJSONArray(season).iterator().asSequence().map {
                // The key below stays unique only while season and chapter are each below 1000.
                val number = it.getInt("chapter")
                // Unique per series, season and chapter, e.g. 42, season 2, chapter 5 gives 42002005.
                val entry = ChapterEntry(id.toLong() * 1_000_000 + season.toInt() * 1000 + number)
                // One database lookup per chapter.
                Chapter(number, MovieModel(name, image, it).list, "$name T$season E$number", image, entry,
                    DB.INSTANCE.chaptersDao().wasSeen(entry.link))
            }.toList()
        }
}
