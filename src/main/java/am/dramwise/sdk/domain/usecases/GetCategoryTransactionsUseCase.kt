/*
 * Contract for observing one category's detailed transactions as a stream of lists.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.models.DetailedTransaction
import kotlinx.coroutines.flow.Flow

interface GetCategoryTransactionsUseCase {
    operator fun invoke(category: String): Flow<List<DetailedTransaction>>
}
