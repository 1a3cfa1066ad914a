/*
 * Reads a category's threshold from the DAO. A missing value or any non-cancellation exception
 * becomes a failed Result.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.local.dao.ThresholdDao
import java.util.concurrent.CancellationException

class GetCategoryThresholdUseCaseImpl(
    private val thresholdDao: ThresholdDao,
) : GetCategoryThresholdUseCase {
    override suspend operator fun invoke(category: String): Result<Double> {
        return try {
            // No stored threshold is a failed lookup, not 0.0.
            Result.success(checkNotNull(thresholdDao.getThresholdForCategory(category)))
        } catch (e: CancellationException) {
            // Cancellation escapes the catch so the calling coroutine can stop normally.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
