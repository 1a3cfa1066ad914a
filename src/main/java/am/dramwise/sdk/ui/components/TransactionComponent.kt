/*
 * One transaction row with two tap targets, both handing back the same DetailedTransaction. The
 * row body is for viewing it and the text button is for changing its category. The left column
 * shows the formatted amount above the date and time.
 */
package am.dramwise.sdk.ui.components

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.utils.formatAmount
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One transaction row: a tap on the row calls onViewTransaction, the Change Category button
 * calls onChangeCategory, each with the row's transaction.
 */
@Composable
fun TransactionComponent(
    transaction: DetailedTransaction,
    onViewTransaction: (DetailedTransaction) -> Unit,
    onChangeCategory: (DetailedTransaction) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onViewTransaction(transaction) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column the width the button leaves, which keeps the button at the
        // right edge.
        Column(modifier = Modifier.weight(1f)) {
            // formatAmount gives whole drams with grouping, e.g. 4097.19 becomes 4,097֏.
            Text(text = transaction.amount.formatAmount(), style = MaterialTheme.typography.titleMedium)
            Text(text = "${transaction.date} ${transaction.time}", style = MaterialTheme.typography.bodySmall)
        }
        // The button consumes its own tap, so pressing it does not also open the transaction view.
        TextButton(onClick = { onChangeCategory(transaction) }) {
            Text("Change Category")
        }
    }
}
