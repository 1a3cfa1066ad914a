/*
 * Shows one merchant's transactions as a scrollable list, driven by a view model's state flow. The
 * public composable collects that state, asks the view model to load the transactions once on
 * first composition, and hands its callbacks to a private content composable that holds no data of
 * its own. The content composable switches on the state to show a loading dialog, an error dialog
 * or the list. Two local nullable transactions decide which bottom sheet is open, and choosing a
 * new category sends the transaction's uuid and that category up to the view model.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.ui.components.CategoryChangeBottomSheet
import am.dramwise.sdk.ui.components.ErrorDialog
import am.dramwise.sdk.ui.components.LoadingDialog
import am.dramwise.sdk.ui.components.ViewTransactionBottomSheet
import am.dramwise.sdk.utils.getMockTransactionList
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel

@Composable
fun MerchantExpensesScreen(
    category: String,
    merchant: String,
    viewModel: MerchantExpensesScreenViewModel = koinViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so updates emitted in the background
    // show up on return.
    val state by viewModel.merchantExpensesScreenState.collectAsStateWithLifecycle()

    // The Unit key runs the load once, when the screen enters composition; recompositions with
    // different category or merchant values do not repeat it.
    LaunchedEffect(Unit) {
        viewModel.getMerchantTransactions(category, merchant)
    }

    // Retry repeats the same load that the effect starts.
    MerchantExpensesScreenContent(
        merchant = merchant,
        changeCategoryOfTransaction = { transactionId, overrideCategory ->
            viewModel.changeCategoryOfTransaction(transactionId, overrideCategory)
        },
        retry = {
            viewModel.getMerchantTransactions(category, merchant)
        },
        dismiss = {
            viewModel.resetState()
        },
        state = state
    )
}

/**
 * The opt-in is needed because CenterAlignedTopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MerchantExpensesScreenContent(
    merchant: String,
    changeCategoryOfTransaction: (String, String) -> Unit,
    retry: () -> Unit,
    dismiss: () -> Unit,
    state: MerchantExpensesScreenViewModel.MerchantExpensesScreenState
) {
    // These are kept with remember rather than rememberSaveable, so an open sheet closes after a
    // configuration change; each is null while its sheet is hidden.
    var viewTransaction by remember { mutableStateOf<DetailedTransaction?>(null) }
    var selectedTransaction by remember { mutableStateOf<DetailedTransaction?>(null) }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        merchant,
                        fontWeight = FontWeight.Bold,
                        color = Color.White
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.onSurface
                )
            )
        }
    ) { paddingValues ->
        when (state) {
            is MerchantExpensesScreenViewModel.MerchantExpensesScreenState.Idle -> {

            }

            is MerchantExpensesScreenViewModel.MerchantExpensesScreenState.Loading -> {
                // Idle draws nothing, so the screen is blank until the first load moves the state
                // on.
                LoadingDialog()
            }

            is MerchantExpensesScreenViewModel.MerchantExpensesScreenState.Error -> {
                // Retry reloads with the screen's original category and merchant, and dismiss asks
                // the view model to reset its state.
                ErrorDialog(
                    error = state.error,
                    retry = retry,
                    dismiss = dismiss
                )
            }

            is MerchantExpensesScreenViewModel.MerchantExpensesScreenState.Success -> {
                // Only this branch applies the scaffold padding, which keeps the rows below the
                // top bar.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                ) {
                    // No item key is given, so rows are tracked by position in the list.
                    items(state.merchantTransactions) {
                        MerchantTransactionItem(
                            transaction = it,
                            onViewTransaction = { viewTransaction = it },
                            onChangeCategory = { selectedTransaction = it }
                        )
                    }
                }
            }
        }

        // The sheets sit outside the when, so an open sheet stays visible even if the state leaves
        // Success.
        if (viewTransaction != null) {
            ViewTransactionBottomSheet(
                transaction = viewTransaction!!,
                onDismiss = { viewTransaction = null }
            )
        }

        // The lambda captures this transaction, so its uuid is the one sent even though
        // selectedTransaction is set to null right after.
        selectedTransaction?.let { transaction ->
            CategoryChangeBottomSheet(
                currentCategoryName = transaction.category.name,
                onDismiss = { selectedTransaction = null },
                onCategorySelected = { category ->
                    changeCategoryOfTransaction(transaction.uuid, category)
                    selectedTransaction = null
                }
            )
        }
    }
}


@Preview
@Composable
private fun MerchantExpensesScreenPreview() {
    // Calling the content composable directly with a mock list lets the preview render without
    // Koin or a view model.
    MerchantExpensesScreenContent(
        merchant = "Yerevan City",
        changeCategoryOfTransaction = { _, _ ->

        },
        retry = {

        },
        dismiss = {

        },
        state = MerchantExpensesScreenViewModel.MerchantExpensesScreenState.Success(
            getMockTransactionList()
        )
    )
}
