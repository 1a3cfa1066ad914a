/*
 * Replaces the category expenses screen state with a Success built from the given transactions,
 * the fixed threshold and their distinct merchants, ignoring whatever state came before.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.DetailedTransaction
import kotlinx.coroutines.flow.update

internal class DetailedTransactionsUpdate(
    private val viewModel: CategoryExpensesScreenViewModel,
    private val threshold: Double?
) {
    suspend operator fun invoke(detailedTransactions: List<DetailedTransaction>) {
        viewModel._categoryExpensesScreenState.update {
            // distinct keeps first-seen order, so merchants [A, B, A] become [A, B].
            val merchants = detailedTransactions.map { tx -> tx.merchant }.distinct()
            CategoryExpensesScreenViewModel.CategoryExpensesScreenState.Success(
                threshold,
                detailedTransactions,
                merchants
            )
        }
    }
}
