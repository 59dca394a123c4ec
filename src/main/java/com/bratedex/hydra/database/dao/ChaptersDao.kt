/*
 * A Room DAO for the History table, which stores chapters keyed by link. It provides inserts, full
 * reads and counts, and wasSeen is built on count.
 */
package com.bratedex.hydra.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.bratedex.hydra.sources.ChapterEntry

@Dao
interface ChaptersDao {
    /**
     * REPLACE replaces the existing row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(entry: ChapterEntry)

    @Query("Select * from History")
    suspend fun getAll(): List<ChapterEntry>

    /**
     * This is not a suspend function, so it blocks its caller. The database does not allow
     * main-thread queries, so calling it on the UI thread throws.
     */
    @Query("Select count(*) from History where link == :id")
    fun count(id: Long): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAll(list: List<ChapterEntry>)

    @Query("Select count(*) from History")
    suspend fun countAll(): Int

    /**
     * This inherits count's blocking behaviour. For example, one matching row gives 1 > 0, so
     * true.
     */
    fun wasSeen(id: Long) = count(id) > 0
}
