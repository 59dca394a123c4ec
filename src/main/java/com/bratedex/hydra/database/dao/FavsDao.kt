/*
 * A Room DAO for the Favs table. It provides inserts that overwrite rows, a paged source sorted by
 * name, membership checks by link, and deletion.
 */
package com.bratedex.hydra.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.bratedex.hydra.sources.FavItem

@Dao
interface FavsDao {
    /**
     * REPLACE replaces an existing row, so re-adding a favourite updates it rather
     * than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(item: FavItem)

    @Query("Select * from Favs")
    suspend fun getAll(): List<FavItem>

    @Query("Select count(*) from Favs where link == :link")
    suspend fun count(link: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAll(list: List<FavItem>)

    @Query("Select count(*) from Favs")
    suspend fun countAll(): Int

    /**
     * Room invalidates this factory when Favs changes, so paged lists refresh after add or remove.
     */
    @Query("Select * from Favs order by name ASC")
    fun getList(): DataSource.Factory<Int, FavItem>

    /**
     * This is true when any row has this link. For example, a count of 1 gives true and 0 gives
     * false.
     */
    suspend fun isFav(link: String) = count(link) > 0

    /**
     * The row to delete is matched by the entity's primary key, not by the item's other fields.
     */
    @Delete
    suspend fun remove(item: FavItem)
}
