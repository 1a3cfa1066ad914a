/*
 * Contract for analysing a batch of transactions, with the observable result exposed apart from
 * the call that produces it.
 */
package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.models.AnalyzedTransactions
import am.dramwise.sdk.data.models.BasicTransaction
import kotlinx.coroutines.flow.StateFlow

interface GetAnalyzedTransactionsUseCase {
    suspend operator fun invoke(transactions: List<BasicTransaction>): Result<Unit>

    fun getAnalyzedTransactions(): StateFlow<AnalyzedTransactions?>
}
