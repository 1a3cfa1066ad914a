/*
 * Maps the repository's analysis stream to transactions matching both a category name and a
 * merchant, re-emitting on each analysis update.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.domain.repository.TransactionsRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetMerchantTransactionsUseCaseImpl(
    private val repository: TransactionsRepository
) : GetMerchantTransactionsUseCase {

    override fun invoke(category: String, merchant: String): Flow<List<DetailedTransaction>> =
        repository.analyzedTransactions.map { analysis ->
            analysis?.transactions
                ?.filter { it.category.name == category && it.merchant == merchant }
                ?: emptyList()
        }
}
