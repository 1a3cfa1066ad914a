/*
 * Stores the category a user chose for a transaction, and reads back the stored choices for a
 * batch of transaction ids.
 */
package am.dramwise.sdk.data.local.dao

import am.dramwise.sdk.data.local.entity.CategoryOverrideEntity
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface CategoryOverrideDao {
    /**
     * A second upsert with the same primary key replaces the stored choice.
     */
    @Upsert
    suspend fun upsert(override: CategoryOverrideEntity)

    @Query("SELECT * FROM category_overrides WHERE transactionId IN (:ids)")
    suspend fun getOverridesForIds(ids: List<String>): List<CategoryOverrideEntity>
}
