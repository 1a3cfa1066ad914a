/*
 * Builds a TotalExpensesScreenViewModel for Koin from a single dependency resolved in the given
 * scope.
 */
package am.dramwise.sdk.di

import am.dramwise.sdk.ui.screens.TotalExpensesScreenViewModel
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TotalExpensesScreenViewModelFactory : (
    Scope,
    ParametersHolder,
) -> ViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ViewModel {
        // get() infers its type from the sole constructor parameter.
        return TotalExpensesScreenViewModel(
            scope.get(),
        )
    }
}
