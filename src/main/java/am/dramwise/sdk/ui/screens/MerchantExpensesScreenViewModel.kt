/*
 * Keeps the merchant expenses screen state as a StateFlow and updates it from two use cases. A
 * load first sets Loading. Each list emitted by the transactions flow then becomes Success, and an
 * exception thrown by that flow becomes Error. A category change only touches the state when it
 * fails, setting Error; on success the state is left as it was. resetState puts the state back to
 * Idle.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.domain.usecases.ChangeCategoryUseCase
import am.dramwise.sdk.domain.usecases.GetMerchantTransactionsUseCase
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

class MerchantExpensesScreenViewModel(
    private val getMerchantTransactionsUseCase: GetMerchantTransactionsUseCase,
    private val changeCategoryUseCase: ChangeCategoryUseCase
) : ViewModel() {

    private val _merchantExpensesScreenState = MutableStateFlow<MerchantExpensesScreenState>(
        MerchantExpensesScreenState.Idle
    )
    val merchantExpensesScreenState: StateFlow<MerchantExpensesScreenState> = _merchantExpensesScreenState.asStateFlow()
    /**
     * Holds the running collection so the next load can cancel it; it is null before the first
     * load, and the safe call skips cancelling.
     */
    private var transactionsJob: Job? = null

    /**
     * Each call cancels the earlier collection before starting a new one, so only one writes to
     * the state.
     */
    fun getMerchantTransactions(category: String, merchantName: String) {
        transactionsJob?.cancel()
        transactionsJob = viewModelScope.launch {
            _merchantExpensesScreenState.update {
                MerchantExpensesScreenState.Loading
            }
            // catch only intercepts exceptions from the upstream flow; once it runs, the flow
            // completes, so Error stays until another load or reset.
            getMerchantTransactionsUseCase(category, merchantName)
                .catch { e ->
                    _merchantExpensesScreenState.update {
                        // An exception with no message gives Error with an empty string.
                        MerchantExpensesScreenState.Error(e.message ?: "")
                    }
                }
                .collectLatest { merchantTransactions ->
                    _merchantExpensesScreenState.update {
                        MerchantExpensesScreenState.Success(merchantTransactions)
                    }
                }
        }
    }

    fun changeCategoryOfTransaction(transactionId: String, overrideCategory: String) {
        // This job is not stored in transactionsJob, so a new load does not cancel it, and a
        // failure here replaces whatever state is current.
        viewModelScope.launch {
            val result = changeCategoryUseCase(transactionId, overrideCategory)

            if (result.isFailure) {
                _merchantExpensesScreenState.update { MerchantExpensesScreenState.Error(result.exceptionOrNull()?.message ?: "") }
            }
        }
    }

    sealed class MerchantExpensesScreenState {
        data object Idle : MerchantExpensesScreenState()
        data object Loading : MerchantExpensesScreenState()
        data class Error(val error: String) : MerchantExpensesScreenState()
        data class Success(val merchantTransactions: List<DetailedTransaction>) :
            MerchantExpensesScreenState()
    }

    fun resetState() {
        _merchantExpensesScreenState.update { MerchantExpensesScreenState.Idle }
    }
}
