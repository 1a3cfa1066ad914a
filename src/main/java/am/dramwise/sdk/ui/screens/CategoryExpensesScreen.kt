/*
 * Shows the spending for one category. The public composable gets its state from a view model
 * injected through Koin and asks it once to load that category's transactions. It then passes the
 * state and callbacks to a stateless content composable. The content draws a top bar in the
 * category's colour with a threshold button, then shows a loading dialog, an error dialog with
 * retry, or a bar chart above a merchant list. Whether the threshold dialog is open is held
 * locally, while the threshold value comes from the success state and is written back through the
 * view model.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.ui.components.BarChartComponent
import am.dramwise.sdk.ui.components.ErrorDialog
import am.dramwise.sdk.ui.components.LoadingDialog
import am.dramwise.sdk.ui.components.ThresholdDialog
import am.dramwise.sdk.ui.screens.CategoryExpensesScreenViewModel.CategoryExpensesScreenState
import am.dramwise.sdk.utils.getMockTransactionList
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel

@Composable
fun CategoryExpensesScreen(
    category: String,
    categoryColor: String,
    onNavigateToMerchantExpensesScreen: (category: String, merchant: String) -> Unit,
    viewModel: CategoryExpensesScreenViewModel = koinViewModel(),
    ) {
    // Collection follows the lifecycle, so state updates stop while the screen is below the
    // started state and resume afterwards.
    val categoryExpensesScreenState by viewModel.categoryExpensesScreenState.collectAsStateWithLifecycle()

    // Keyed on Unit, this runs once each time the screen enters composition and not on
    // recomposition; a new category argument alone does not restart it, only retry or re-entry do.
    LaunchedEffect(Unit) {
        viewModel.getDetailedTransactions(category)
    }

    // Retry reloads the same category, and the threshold setter is passed as a function reference
    // so the content stays free of the view model.
    CategoryExpensesScreenContent(
        category = category,
        categoryColor = categoryColor,
        onNavigateToMerchantExpensesScreen = onNavigateToMerchantExpensesScreen,
        setCategoryThreshold = viewModel::setCategoryThreshold,
        retry = { viewModel.getDetailedTransactions(category) },
        state = categoryExpensesScreenState
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CategoryExpensesScreenContent(
    category: String,
    categoryColor: String,
    onNavigateToMerchantExpensesScreen: (category: String, merchant: String) -> Unit,
    setCategoryThreshold: (threshold: Double?) -> Unit,
    retry: () -> Unit,
    state: CategoryExpensesScreenState
) {
    // A plain remember keeps the flag across recompositions but not across a configuration change,
    // so the dialog closes on rotation.
    var showThresholdDialog by remember { mutableStateOf(false) }

    if (showThresholdDialog) {
        // Only a successful load carries a threshold, so while loading or after an error the
        // dialog opens as if none were set.
        val threshold = if (state is CategoryExpensesScreenState.Success) {
            state.threshold
        } else {
            null
        }
        // Setting a value both sends it to the view model and closes the dialog, while dismissing
        // only closes it.
        ThresholdDialog(
            currentThreshold = threshold,
            onDismiss = { showThresholdDialog = false },
            onSetThreshold = { newThreshold ->
                setCategoryThreshold(newThreshold)
                showThresholdDialog = false
            }
        )
    }

    // toColorInt parses strings such as "#6FA8DC"; a string it cannot parse throws during
    // composition.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = category,
                        fontWeight = FontWeight.Bold,
                        color = Color.White
                    )
                },
                actions = {
                    IconButton(onClick = { showThresholdDialog = true }) {
                        // The button stays active in every state, so a threshold can be submitted
                        // before the data has loaded.
                        Icon(
                            imageVector = Icons.Default.AddCircleOutline,
                            contentDescription = "Set Threshold"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(categoryColor.toColorInt())
                )
            )
        }
    ) { paddingValues ->
        when (state) {
            is CategoryExpensesScreenState.Loading -> LoadingDialog()
            is CategoryExpensesScreenState.Error -> ErrorDialog(
                state.error,
                retry,
                {})

            is CategoryExpensesScreenState.Success -> {
                // Scaffold padding applies only in the success branch, since the dialogs draw over
                // the screen.
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                ) {
                    // groupBy keeps dates in first-seen order, so transactions dated A, B, A give
                    // two keys, A with two items and B with one.
                    val grouped = state.detailedTransactions.groupBy { it.date }

                    BarChartComponent(
                        data = grouped,
                        threshold = state.threshold,
                        categoryColor = categoryColor
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    // Merchants are plain strings, and each row also gets the category so the
                    // navigation callback receives both values.
                    val merchants = state.categorizedMerchants
                    LazyColumn (
                        modifier = Modifier.fillMaxSize()
                    ) {
                        items(merchants) { merchant ->
                            MerchantItem(
                                merchant = merchant,
                                categoryColor = categoryColor,
                                onNavigateToMerchantExpensesScreen = onNavigateToMerchantExpensesScreen,
                                category = category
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
private fun CategoryExpensesScreenPreview() {
    // The preview skips the view model and passes a fixed success state built from mock
    // transactions and three merchant names.
    CategoryExpensesScreenContent(
        category = "Groceries",
        categoryColor = "#6FA8DC",
        onNavigateToMerchantExpensesScreen = { _, _ -> },
        setCategoryThreshold = { },
        retry = { },
        state = CategoryExpensesScreenState.Success(
            threshold = null,
            detailedTransactions = getMockTransactionList(),
            categorizedMerchants = listOf("Yerevan City", "SAS", "Eighty Eight"),
        )
    )
}
