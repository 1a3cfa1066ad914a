/*
 * Sends transactions to the remote service, applies locally stored category overrides to the
 * returned detailed transactions, computes per-category totals and shares, and publishes the
 * result through a StateFlow. A hash of the input lets a repeated call with equal input skip the
 * network while a result is already held. updateCategory edits the published state in memory,
 * recategorizing matching transactions and recomputing category data; it does not write to the
 * override DAO.
 */
package am.dramwise.sdk.data.repository

import am.dramwise.sdk.data.dto.ApiException
import am.dramwise.sdk.data.dto.ApiResult
import am.dramwise.sdk.data.local.dao.CategoryOverrideDao
import am.dramwise.sdk.data.models.AnalyzedTransactions
import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.data.models.CategoryData
import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.data.remote.DramwiseService
import am.dramwise.sdk.domain.models.CategoryColor
import am.dramwise.sdk.domain.repository.TransactionsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class TransactionsRepositoryImpl(
    private val apiService: DramwiseService,
    private val categoryOverrideDao: CategoryOverrideDao
) : TransactionsRepository {

    /**
     * Set only after a successful analysis; together with a non-null state it decides whether the
     * network call is skipped.
     */
    private var cachedHash: String? = null

    override suspend fun analyzeTransactions(transactions: List<BasicTransaction>): Result<Unit> {
        // Derived from List.hashCode, so it depends on the elements' equality and their order.
        val hash = transactions.hashInput()

        // Skip the network call when the same input has already been analyzed
        if (hash == cachedHash && _analyzedTransactions.value != null) {
            return Result.success(Unit)
        } else {
            return when (val result = apiService.getData(transactions)) {
                is ApiResult.Success -> {
                    val data = result.data
                    val categorizedList = getAnalyzedTransactions(data)
                    // Hash and state are both written only on success, so a failure leaves the
                    // previous cache and published result as they were and returns an ApiException
                    // wrapping the error.
                    cachedHash = hash
                    _analyzedTransactions.value = categorizedList
                    Result.success(Unit)
                }
                is ApiResult.Failure -> Result.failure(ApiException(result.error))
            }
        }
    }

    private val _analyzedTransactions = MutableStateFlow<AnalyzedTransactions?>(null)
    override val analyzedTransactions: StateFlow<AnalyzedTransactions?> = _analyzedTransactions.asStateFlow()
    /**
     * Does nothing when no analysis has been published yet; every transaction whose uuid matches
     * gets the new category and its color.
     */
    override suspend fun updateCategory(transactionId: String, newCategory: String) {
        _analyzedTransactions.update { currentAnalyzedTxns ->
            if (currentAnalyzedTxns == null) return@update null

            val updatedTransactions = currentAnalyzedTxns.transactions.map { tx ->
                if (tx.uuid == transactionId) {
                    tx.copy(category = DetailedTransaction.Category(newCategory, color = CategoryColor.getColorHexForCategory(newCategory)))
                } else {
                    tx
                }
            }
            currentAnalyzedTxns.copy(transactions = updatedTransactions, categories = calculateCategories(updatedTransactions))
        }
    }

    private suspend fun applyLocalOverrides(transactions: List<DetailedTransaction>): List<DetailedTransaction> {
        val ids = transactions.map { it.uuid }
        // With duplicate rows for one transaction id, associateBy keeps the last one.
        val overrides = categoryOverrideDao.getOverridesForIds(ids).associateBy { it.transactionId }

        return transactions.map { txn ->
            overrides[txn.uuid]?.let { override ->
                txn.copy(category = DetailedTransaction.Category(override.categoryName, color = CategoryColor.getColorHexForCategory(override.categoryName)))
            } ?: txn
        }
    }

    private fun calculateCategories(transactions: List<DetailedTransaction>): List<CategoryData> {
        val total = transactions.sumOf { it.amount }
        // Groups by the whole Category value, name and color together, so one name with two colors
        // yields two entries.
        return transactions.groupBy { it.category }
            .map { (categoryInfo, group) ->
                val catTotal = group.sumOf { it.amount }
                CategoryData(categoryInfo.name, catTotal, catTotal / total * 100, categoryInfo.color)
            }
    }
    private suspend fun getAnalyzedTransactions(data: List<DetailedTransaction>):AnalyzedTransactions {
        // Overrides are applied before the categories are calculated, so the totals reflect the
        // overridden categories.
        val updatedList = applyLocalOverrides(data)

        val categoryList = calculateCategories(updatedList)
        return AnalyzedTransactions(updatedList, categoryList)
    }

    private fun List<BasicTransaction>.hashInput() = hashCode().toString()
}
