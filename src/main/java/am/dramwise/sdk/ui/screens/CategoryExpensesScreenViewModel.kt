/*
 * Holds the state of a screen that shows one category's expenses, exposed as a StateFlow that
 * starts in Loading. getDetailedTransactions records the category, reads its threshold once, then
 * collects that category's transaction stream, and moves the state to Error if the stream fails.
 * setCategoryThreshold saves a threshold for the last recorded category and patches it into a
 * Success state. It therefore relies on getDetailedTransactions having been called first.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.domain.usecases.GetCategoryThresholdUseCase
import am.dramwise.sdk.domain.usecases.GetCategoryTransactionsUseCase
import am.dramwise.sdk.domain.usecases.SetCategoryThresholdUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CategoryExpensesScreenViewModel(
    private val getCategoryThresholdUseCase: GetCategoryThresholdUseCase,
    private val setCategoryThresholdUseCase: SetCategoryThresholdUseCase,
    private val getCategoryTransactionsUseCase: GetCategoryTransactionsUseCase,
): ViewModel() {
    /**
     * Loading, Success and Error are the only states; the threshold in Success may be null when
     * the lookup failed or returned null.
     */
    sealed class CategoryExpensesScreenState {
        data class Success(
            val threshold: Double?,
            val detailedTransactions: List<DetailedTransaction>,
            val categorizedMerchants: List<String>
        ): CategoryExpensesScreenState()
        data object Loading: CategoryExpensesScreenState()
        data class Error(val error: String): CategoryExpensesScreenState()
    }

    internal val _categoryExpensesScreenState = MutableStateFlow<CategoryExpensesScreenState>(CategoryExpensesScreenState.Loading)
    val categoryExpensesScreenState: StateFlow<CategoryExpensesScreenState> = _categoryExpensesScreenState.asStateFlow()

    private var selectedCategory = ""
    private var transactionsJob: Job? = null

    fun getDetailedTransactions(selectedCategory: String) {
        this.selectedCategory = selectedCategory

        // Calling this again cancels the previous collector before starting another, so only one
        // writes state.
        transactionsJob?.cancel()
        transactionsJob = viewModelScope.launch {
            _categoryExpensesScreenState.update {
                CategoryExpensesScreenState.Loading
            }

            // The threshold is read once per call, before collecting starts, so a later save
            // reaches the screen only through setCategoryThreshold's patch. A failed read gives
            // null rather than an Error state.
            val threshold = getCategoryThresholdUseCase(selectedCategory).getOrNull()

            val categoryTransactions = getCategoryTransactionsUseCase(selectedCategory)
                .catch { error ->
                    _categoryExpensesScreenState.update {
                        CategoryExpensesScreenState.Error(error.message ?: "")
                    }
                }

            // collectLatest cancels the handling of an older list when a newer one is emitted.
            // Each list goes to DetailedTransactionsUpdate along with the threshold read above.
            categoryTransactions.collectLatest{ detailedTransactions ->
                DetailedTransactionsUpdate(this@CategoryExpensesScreenViewModel, threshold)(detailedTransactions)
            }
        }
    }

    fun setCategoryThreshold(threshold: Double?) {
        viewModelScope.launch {
            val result = setCategoryThresholdUseCase(selectedCategory, threshold)
            if (result.isSuccess) {
                _categoryExpensesScreenState.update { currentState ->
                    if (currentState is CategoryExpensesScreenState.Success) {
                        // Only a Success state is patched; in Loading or Error the saved threshold
                        // is not shown until the next load.
                        currentState.copy(threshold = threshold)
                    } else {
                        currentState
                    }
                }
            }
            // A failed save replaces whatever state is current with Error, using an empty message
            // when the exception has none.
            result.exceptionOrNull()?.let { error ->
                _categoryExpensesScreenState.update {
                    CategoryExpensesScreenState.Error(error.message ?: "")
                }
            }
        }
    }
}
