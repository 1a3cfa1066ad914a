package am.dramwise.sdk.domain.usecases

/**
 * Failures come back inside the Result instead of being thrown.
 */
interface SetCategoryThresholdUseCase {
    /** Pass a non-null `threshold` to set; pass `null` to remove the threshold. */
    suspend operator fun invoke(category: String, threshold: Double?): Result<Unit>
}
