/*
 * Declares the analysis contract: callers submit raw transactions, then read the latest analysed
 * result from a state flow.
 */
package am.dramwise.sdk.domain.repository

import am.dramwise.sdk.data.models.AnalyzedTransactions
import am.dramwise.sdk.data.models.BasicTransaction
import kotlinx.coroutines.flow.StateFlow

interface TransactionsRepository {
    val analyzedTransactions: StateFlow<AnalyzedTransactions?>
    suspend fun analyzeTransactions(transactions: List<BasicTransaction>): Result<Unit>
    suspend fun updateCategory(transactionId: String, newCategory: String)
}
