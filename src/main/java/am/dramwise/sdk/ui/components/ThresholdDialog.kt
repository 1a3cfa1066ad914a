package am.dramwise.sdk.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import am.dramwise.sdk.R
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun ThresholdDialog(
    currentThreshold: Double?,
    onDismiss: () -> Unit,
    onSetThreshold: (Double?) -> Unit
) {
    // Seeded once from currentThreshold, so 3000.0 appears as "3000.0". rememberSaveable keeps
    // edits across recreation, and a later change to currentThreshold does not reset the text
    // while the dialog stays composed.
    var newThreshold by rememberSaveable { mutableStateOf(currentThreshold?.toString() ?: "") }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.threshold_dialog_title)) },
        text = {
            Column {
                Text(
                    stringResource(R.string.threshold_dialog_description),
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(16.dp))
                OutlinedTextField(
                    value = newThreshold,
                    onValueChange = { newThreshold = it },
                    label = { Text(stringResource(R.string.threshold_dialog_label)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    shape = MaterialTheme.shapes.medium
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { onSetThreshold(newThreshold.toDoubleOrNull()) },
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) {
                Text(stringResource(R.string.threshold_dialog_set))
            }
        },
        dismissButton = {
            Row(horizontalArrangement = Arrangement.End) {
                // Clear appears only when a threshold already exists, since otherwise there is
                // nothing to remove.
                if (currentThreshold != null) {
                    TextButton(
                        onClick = { onSetThreshold(null) },
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = MaterialTheme.colorScheme.primary
                        )
                    ) {
                        // The explicit error color overrides the button's primary content color.
                        Text(stringResource(R.string.threshold_dialog_clear), color = MaterialTheme.colorScheme.error)
                    }
                }
                TextButton(
                    onClick = onDismiss,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    Text(stringResource(R.string.threshold_dialog_cancel), color = MaterialTheme.colorScheme.onSurface)
                }
            }
        }
    )
}

@Preview
@Composable
private fun ThresholdDialogPreview() {
    // A non-null threshold makes the preview show the prefilled field and the Clear button.
    ThresholdDialog(currentThreshold = 3000.0, onDismiss = {}, onSetThreshold = {})
}
