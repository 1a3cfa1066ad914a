/*
 * Saves a category choice for one transaction as an override row, then passes it to the
 * repository. Both steps are wrapped in a Result.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.local.dao.CategoryOverrideDao
import am.dramwise.sdk.data.local.entity.CategoryOverrideEntity
import am.dramwise.sdk.domain.repository.TransactionsRepository
import java.util.concurrent.CancellationException

class ChangeCategoryUseCaseImpl(
    private val categoryOverrideDao: CategoryOverrideDao,
    private val transactionsRepository: TransactionsRepository,
) : ChangeCategoryUseCase {
    override suspend operator fun invoke(transactionId: String, overrideCategoryName: String): Result<Unit> {
        return try {
            categoryOverrideDao.upsert(
                CategoryOverrideEntity(
                    transactionId = transactionId,
                    categoryName = overrideCategoryName,
                ),
            )
            // Runs only after the upsert succeeds. If this call throws, the stored override stays
            // and a failed Result is returned.
            transactionsRepository.updateCategory(transactionId, overrideCategoryName)
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming a failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
