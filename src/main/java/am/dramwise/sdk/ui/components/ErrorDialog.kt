package am.dramwise.sdk.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Shows the error text; Retry calls retry, Dismiss and a tap outside call dismiss.
 */
@Composable
fun ErrorDialog(
    error: String,
    retry: () -> Unit,
    dismiss: () -> Unit
) {
    // Retry only calls retry. Whether the dialog goes away depends on how the caller handles the
    // error afterwards.
    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text("Error") },
        text = { Text(error) },
        confirmButton = { TextButton(onClick = retry) { Text("Retry") } },
        dismissButton = { TextButton(onClick = dismiss) { Text("Dismiss") } }
    )
}
