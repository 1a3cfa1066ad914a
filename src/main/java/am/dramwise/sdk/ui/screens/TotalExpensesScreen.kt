/*
 * Shows a pie chart and list of expense categories built from the transactions passed in. The
 * public composable asks the view model once to load detailed data, follows its state flow, and
 * hands each state to a private content composable. The content composable keeps its own list of
 * selected categories, and only those become chart segments. The Select All and Clear All buttons
 * reset that list, and every list row gets the same mutable state so it can read or change it.
 * Loading and error states show dialogs whose retry and dismiss actions call back into the view
 * model.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.data.models.CategoryData
import am.dramwise.sdk.ui.components.ChartSegment
import am.dramwise.sdk.ui.components.ErrorDialog
import am.dramwise.sdk.ui.components.LoadingDialog
import am.dramwise.sdk.ui.components.PieChartComponent
import am.dramwise.sdk.ui.screens.TotalExpensesScreenViewModel.TotalExpensesScreenState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun TotalExpensesScreen(
    transactions: List<BasicTransaction>,
    onNavigateToCategoryExpensesScreen: (category: String, categoryColor: String) -> Unit,
    viewModel: TotalExpensesScreenViewModel = koinViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so no state updates reach the screen
    // while it is stopped.
    val totalExpensesScreenState by viewModel.totalExpensesScreenState.collectAsStateWithLifecycle()

    // Keyed on Unit, so loading starts only when the screen first enters composition; passing a
    // different transactions list on a later recomposition does not reload.
    LaunchedEffect(Unit) {
        viewModel.getDetailedTransactions(transactions)
    }

    TotalExpensesScreenContent(
        onNavigateToCategoryExpensesScreen = onNavigateToCategoryExpensesScreen,
        retry = viewModel::retry,
        dismiss = viewModel::onErrorDismissed,
        state = totalExpensesScreenState
    )
}

@Composable
private fun TotalExpensesScreenContent(
    onNavigateToCategoryExpensesScreen: (category: String, categoryColor: String) -> Unit,
    retry: () -> Unit,
    dismiss: () -> Unit,
    state: TotalExpensesScreenState
) {

    // The MutableState object itself is kept, not just its value, so it can be handed to each row
    // below; remember keeps it across recompositions but not after the screen leaves composition.
    val selection = remember { mutableStateOf(emptyList<CategoryData>()) }
    var selectedCategories by selection

    // Each new Success state replaces the selection with all of its categories, discarding any
    // narrower choice the user made. Effects run after composition, so the first frame of a new
    // Success still draws the previous selection.
    LaunchedEffect(state) {
        if (state is TotalExpensesScreenState.Success) {
            selectedCategories = state.expenseCategories
        }
    }

    Scaffold(Modifier.fillMaxSize()) { padding ->
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Idle draws nothing; Loading and Error show dialogs instead of the chart, buttons and
            // list.
            when (state) {
                is TotalExpensesScreenState.Idle -> {}
                is TotalExpensesScreenState.Loading -> LoadingDialog()
                is TotalExpensesScreenState.Error ->
                    ErrorDialog(state.error, retry = retry, dismiss = dismiss)

                is TotalExpensesScreenState.Success -> {

                    // Only selected categories become segments. The amount is narrowed from Double
                    // to Float, and toColorInt parses strings such as "#E06666", throwing
                    // IllegalArgumentException on a string it cannot parse.
                    val segments = selectedCategories.map {
                        ChartSegment(
                            label = it.name,
                            value = it.amount.toFloat(),
                            color = Color(it.color.toColorInt())
                        )
                    }

                    PieChartComponent(
                        modifier = Modifier.fillMaxWidth(),
                        segments = segments
                    )

                    Spacer(Modifier.height(18.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Restores the selection to the Success state's own list, so the chart
                        // again shows every category.
                        Button(
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = MaterialTheme.colorScheme.onPrimary,
                            ),
                            onClick = { selectedCategories = state.expenseCategories }
                        ) {
                            Text(text = "Select All")
                        }
                        // Empties the selection, so the chart gets zero segments while the list
                        // below still shows every category.
                        Button(
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(12.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.secondary,
                                contentColor = MaterialTheme.colorScheme.onSecondary,
                            ),
                            onClick = { selectedCategories = emptyList() }
                        ) {
                            Text(text = "Clear All")
                        }
                    }

                    Spacer(Modifier.height(18.dp))

                    // Fills the height left below the chart and buttons, and scrolls on its own.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // Rows come from the full category list, not the selection. Each row gets
                        // the shared state rather than a copy, so any change a row makes
                        // recomposes the chart above.
                        items(state.expenseCategories) { category ->
                            TotalExpensesScreenItem(
                                category,
                                onNavigateToCategoryExpensesScreen,
                                selection
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun TotalExpensesScreenContentPreview() {
    // Passes four sample categories straight into the Success branch with no-op callbacks, so the
    // layout can be previewed without a view model or Koin.
    TotalExpensesScreenContent(
        onNavigateToCategoryExpensesScreen = { _, _ -> },
        retry = {},
        dismiss = {},
        state = TotalExpensesScreenState.Success(
            listOf(
                CategoryData(
                    name = "Groceries",
                    amount = 6140.0,
                    percentage = 4.0,
                    color = "#6FA8DC"
                ),
                CategoryData(
                    name = "Utilities",
                    amount = 2200.0,
                    percentage = 4.0,
                    color = "#9FC5E8"
                ),
                CategoryData(
                    name = "Shopping",
                    amount = 4097.19,
                    percentage = 4.0,
                    color = "#93C47D"
                ),
                CategoryData(
                    name = "Food & Dining",
                    amount = 9900.0,
                    percentage = 4.0,
                    color = "#E06666"
                )
            )
        )
    )
}
