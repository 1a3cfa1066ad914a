/*
 * Read-only sheet showing one transaction's description, date, time, amount, category and
 * merchant. It has no actions of its own, and dismissing it only calls onDismiss.
 */
package am.dramwise.sdk.ui.components

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.utils.formatAmount
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shows one transaction's details; closing the sheet calls onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewTransactionBottomSheet(
    transaction: DetailedTransaction,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp)) {
            // The raw transaction text is the title. The screen test finds "Purchase 1" here.
            Text(text = transaction.transaction, style = MaterialTheme.typography.titleMedium)
            Text(text = "Date: ${transaction.date}")
            Text(text = "Time: ${transaction.time}")
            // Uses the same formatting as the list row, so 500.0 reads "Amount: 500֏".
            Text(text = "Amount: ${transaction.amount.formatAmount()}")
            Text(text = "Category: ${transaction.category.name}")
            Text(text = "Merchant: ${transaction.merchant}")
        }
    }
}
