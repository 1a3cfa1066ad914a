/*
 * Turns the analysis use case's results into screen state for a total-expenses view. The init
 * block collects the use case's analyzed-transactions stream for the model's lifetime and
 * publishes each non-null result as Success. getDetailedTransactions only starts an analysis and
 * reports Loading or Error itself, so success arrives through that collector. The last list passed
 * in is kept so retry and sortCategories can run it again.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.data.models.CategoryData
import am.dramwise.sdk.domain.usecases.GetAnalyzedTransactionsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TotalExpensesScreenViewModel(
    private val getAnalyzedTransactionsUseCase: GetAnalyzedTransactionsUseCase,
) : ViewModel() {

  sealed class TotalExpensesScreenState {
    data object Idle : TotalExpensesScreenState()

    data object Loading : TotalExpensesScreenState()

    data class Success(val expenseCategories: List<CategoryData>) : TotalExpensesScreenState()

    data class Error(val error: String) : TotalExpensesScreenState()
  }

  private val _totalExpensesScreenState =
      MutableStateFlow<TotalExpensesScreenState>(TotalExpensesScreenState.Idle)
  val totalExpensesScreenState: StateFlow<TotalExpensesScreenState> =
      _totalExpensesScreenState.asStateFlow()

  /**
   * This is the last list given to getDetailedTransactions. It stays empty until then, so retry
   * and sortCategories do nothing.
   */
  private var transactions: List<BasicTransaction> = emptyList()

  init {
    viewModelScope.launch {
      getAnalyzedTransactionsUseCase.getAnalyzedTransactions().collectLatest { analyzedTransactions ->
        if (analyzedTransactions != null) {
          _totalExpensesScreenState.update {
            TotalExpensesScreenState.Success(expenseCategories = analyzedTransactions.categories)
          }
        }
      }
    }
  }

  fun getDetailedTransactions(transactions: List<BasicTransaction>) {
    this.transactions = transactions
    viewModelScope.launch {
      // Loading appears only when no earlier analysis is present, so a rerun keeps the current
      // Success visible.
      if (getAnalyzedTransactionsUseCase.getAnalyzedTransactions().value == null) {
        _totalExpensesScreenState.update { TotalExpensesScreenState.Loading }
      }
      // A failure with a null message becomes an Error with an empty string.
      getAnalyzedTransactionsUseCase(transactions).onFailure { error ->
        _totalExpensesScreenState.update { TotalExpensesScreenState.Error(error.message ?: "") }
      }
    }
  }

  fun sortCategories(sortDescending: Boolean) {
    // Re-trigger analysis with current transactions if they exist
    if (transactions.isNotEmpty()) {
        getDetailedTransactions(transactions)
    }
  }

  fun retry() {
    if (transactions.isNotEmpty()) {
      getDetailedTransactions(transactions)
    }
  }

  fun onErrorDismissed() {
    // A later non-null emission from the init collector replaces this Idle with Success.
    _totalExpensesScreenState.update { TotalExpensesScreenState.Idle }
  }
}
