/*
 * Delegates both analysis and observation straight to the repository, so the returned Result and
 * the state flow are the repository's own.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.models.AnalyzedTransactions
import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.domain.repository.TransactionsRepository
import kotlinx.coroutines.flow.StateFlow

class GetAnalyzedTransactionsUseCaseImpl(
    private val repository: TransactionsRepository,
): GetAnalyzedTransactionsUseCase {
    override suspend operator fun invoke(transactions: List<BasicTransaction>): Result<Unit> {
        return repository.analyzeTransactions(transactions)
    }

    /**
     * Reads the repository property on each call rather than caching it here.
     */
    override fun getAnalyzedTransactions(): StateFlow<AnalyzedTransactions?> {
        return repository.analyzedTransactions
    }
}
