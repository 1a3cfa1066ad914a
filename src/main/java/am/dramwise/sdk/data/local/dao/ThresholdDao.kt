/*
 * Reads, stores or replaces, and deletes a spending threshold, looked up by category name.
 */
package am.dramwise.sdk.data.local.dao

import am.dramwise.sdk.data.local.entity.ThresholdEntity
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface ThresholdDao {
    /**
     * Null when the category has no stored threshold.
     */
    @Query("SELECT amount FROM thresholds WHERE category = :category")
    suspend fun getThresholdForCategory(category: String): Double?

    @Upsert
    suspend fun upsert(threshold: ThresholdEntity)

    /**
     * Removing a category that has no row does nothing. Afterwards the read returns null again.
     */
    @Query("DELETE FROM thresholds WHERE category = :category")
    suspend fun remove(category: String)
}
