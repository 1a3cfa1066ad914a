/*
 * Shows a circular progress spinner, either on its own or inside a modal dialog.
 */
package am.dramwise.sdk.ui.components

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
fun LoadingDialog() {
    Dialog(
        onDismissRequest = {},
        content = { LoadingIndicator() }
    )
}

@Composable
fun LoadingIndicator() {
    CircularProgressIndicator()
}
