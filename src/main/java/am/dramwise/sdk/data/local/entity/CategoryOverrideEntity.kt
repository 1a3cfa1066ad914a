/*
 * Room entity that stores one category name per transaction id in the category_overrides table.
 */
package am.dramwise.sdk.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The primary key and the unique index both allow at most one row per transactionId.
 */
@Entity(
    tableName = "category_overrides",
    indices = [Index(value = ["transactionId"], unique = true)]
)
data class CategoryOverrideEntity(
    @PrimaryKey val transactionId: String,
    val categoryName: String,
    val modifiedAt: Long = System.currentTimeMillis()
)
