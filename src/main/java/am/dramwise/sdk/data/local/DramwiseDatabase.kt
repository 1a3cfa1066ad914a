/*
 * Room database for two tables, per-transaction category overrides and per-category thresholds,
 * with one DAO for each.
 */
package am.dramwise.sdk.data.local

import am.dramwise.sdk.data.local.dao.CategoryOverrideDao
import am.dramwise.sdk.data.local.dao.ThresholdDao
import am.dramwise.sdk.data.local.entity.CategoryOverrideEntity
import am.dramwise.sdk.data.local.entity.ThresholdEntity
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [CategoryOverrideEntity::class, ThresholdEntity::class],
    version = 1,
    exportSchema = false
)
/**
 * This is schema version 1. Changing an entity without raising the version makes Room refuse to
 * open an existing file.
 */
abstract class DramwiseDatabase : RoomDatabase() {
    abstract fun categoryOverrideDao(): CategoryOverrideDao
    abstract fun thresholdDao(): ThresholdDao
}
