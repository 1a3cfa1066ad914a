/*
 * Builds a MerchantExpensesScreenViewModel for Koin, taking both constructor dependencies from the
 * given scope.
 */
package am.dramwise.sdk.di

import am.dramwise.sdk.ui.screens.MerchantExpensesScreenViewModel
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MerchantExpensesScreenViewModelFactory : (
    Scope,
    ParametersHolder,
) -> ViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ViewModel {
        // Each get() looks up the binding whose type matches its constructor parameter.
        return MerchantExpensesScreenViewModel(
            scope.get(),
            scope.get(),
        )
    }
}
