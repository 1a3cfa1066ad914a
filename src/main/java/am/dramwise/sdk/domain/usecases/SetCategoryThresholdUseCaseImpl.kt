/*
 * Stores or deletes a category's threshold via the DAO, returning a Result instead of throwing.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.local.dao.ThresholdDao
import am.dramwise.sdk.data.local.entity.ThresholdEntity

import java.util.concurrent.CancellationException

class SetCategoryThresholdUseCaseImpl(
    private val thresholdDao: ThresholdDao
) : SetCategoryThresholdUseCase {

    override suspend fun invoke(category: String, threshold: Double?): Result<Unit> = try {
        // Null removes the threshold.
        if (threshold == null) {
            thresholdDao.remove(category)
        } else {
            thresholdDao.upsert(ThresholdEntity(category, threshold))
        }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
