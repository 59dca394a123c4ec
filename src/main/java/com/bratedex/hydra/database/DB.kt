/*
 * A Room database with favourites and chapter-history tables, shared through one process-wide
 * INSTANCE. Call create() before reading INSTANCE, or the lateinit access throws. No migrations
 * are registered, so any version change wipes the stored data.
 */
package com.bratedex.hydra.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.bratedex.hydra.CustomApplication
import com.bratedex.hydra.database.dao.ChaptersDao
import com.bratedex.hydra.database.dao.FavsDao
import com.bratedex.hydra.sources.ChapterEntry
import com.bratedex.hydra.sources.FavItem

@Database(entities = [FavItem::class, ChapterEntry::class], version = 22)
abstract class DB : RoomDatabase() {
    abstract fun favDao(): FavsDao
    abstract fun chaptersDao(): ChaptersDao

    companion object {

        lateinit var INSTANCE: DB

        fun create() {
            // Later calls keep the existing instance instead of building another one.
            if (!::INSTANCE.isInitialized) {
                INSTANCE = Room.databaseBuilder(
                        CustomApplication.context,
                        DB::class.java,
                        "database"
                ).fallbackToDestructiveMigration().build()
            }
        }
    }
}
