/*
 * Renders one lazy-list transaction row by index and wires its two callbacks to state the caller
 * owns. Invoking the class reads items[index] and gives TransactionComponent lambdas that write
 * the tapped transaction into viewTransaction or selectedTransaction; MerchantTransactionItem just
 * forwards its arguments.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.ui.components.TransactionComponent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class MerchantExpensesItemContent(
    private val items: List<DetailedTransaction>,
    private val viewTransaction: MutableState<DetailedTransaction?>,
    private val selectedTransaction: MutableState<DetailedTransaction?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val transaction = items[index]
        // remember with no keys keeps each lambda as the same instance across recompositions of
        // this row.
        TransactionComponent(
            transaction,
            remember { { it: DetailedTransaction -> viewTransaction.value = it } },
            remember { { it: DetailedTransaction -> selectedTransaction.value = it } }
        )
    }
}

@Composable
fun MerchantTransactionItem(
    transaction: DetailedTransaction,
    onViewTransaction: (DetailedTransaction) -> Unit,
    onChangeCategory: (DetailedTransaction) -> Unit
) = TransactionComponent(transaction, onViewTransaction, onChangeCategory)
