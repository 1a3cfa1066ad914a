/*
 * Pairs a list of detailed transactions with a list of category data.
 */
package am.dramwise.sdk.data.models

data class AnalyzedTransactions(
    val transactions: List<DetailedTransaction>,
    val categories: List<CategoryData>
)
