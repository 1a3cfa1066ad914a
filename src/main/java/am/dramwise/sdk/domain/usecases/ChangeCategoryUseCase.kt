/*
 * Contract for moving one transaction to a chosen category, reporting success or failure.
 */
package am.dramwise.sdk.domain.usecases

interface ChangeCategoryUseCase {
    suspend operator fun invoke(transactionId: String, overrideCategoryName: String): Result<Unit>
}
