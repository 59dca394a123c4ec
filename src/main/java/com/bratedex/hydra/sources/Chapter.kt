/*
 * One playable chapter with its sources, display name and seen mark.
 */
package com.bratedex.hydra.sources

class Chapter(
    val chapter: Int,
    val sources: List<Source>,
    val chapterName: String,
    val image: String?,
    val entry: ChapterEntry,
    var wasSeen: Boolean
)
