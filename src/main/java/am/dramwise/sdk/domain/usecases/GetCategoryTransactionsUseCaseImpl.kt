/*
 * Maps the repository's analysis stream to the transactions of one category, emitting a new list
 * whenever the analysis emits.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.domain.repository.TransactionsRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetCategoryTransactionsUseCaseImpl(
    private val repository: TransactionsRepository
) : GetCategoryTransactionsUseCase {

    override fun invoke(category: String): Flow<List<DetailedTransaction>> =
        repository.analyzedTransactions.map { analysis ->
            analysis?.transactions
                ?.filter { it.category.name == category }
                ?: emptyList()
        }
}
