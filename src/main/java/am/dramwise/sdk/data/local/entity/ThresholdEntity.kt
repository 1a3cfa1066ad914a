/*
 * Room entity that stores one Double amount per category name in the thresholds table.
 */
package am.dramwise.sdk.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * modifiedAt defaults to the epoch-millisecond time when the object is built, not when it is
 * saved.
 */
@Entity(
    tableName = "thresholds",
    indices = [Index(value = ["category"], unique = true)]
)
data class ThresholdEntity(
    @PrimaryKey val category: String,
    val amount: Double,
    val modifiedAt: Long = System.currentTimeMillis()
)
