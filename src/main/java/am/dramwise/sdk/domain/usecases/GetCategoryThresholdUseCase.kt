/*
 * Contract for looking up one category's stored threshold value as a Result.
 */
package am.dramwise.sdk.domain.usecases

interface GetCategoryThresholdUseCase {
    suspend operator fun invoke(category: String): Result<Double>
}
