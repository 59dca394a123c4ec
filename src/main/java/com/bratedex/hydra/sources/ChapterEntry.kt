package com.bratedex.hydra.sources

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A seen chapter; link is the chapter key built by ChaptersModel.
 */
@Entity(tableName = "History")
data class ChapterEntry(@PrimaryKey val link: Long)
