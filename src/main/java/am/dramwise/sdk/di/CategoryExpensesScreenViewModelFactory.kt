/*
 * Builds a CategoryExpensesScreenViewModel for Koin by resolving each of its constructor
 * dependencies from the given scope.
 */
package am.dramwise.sdk.di

import am.dramwise.sdk.ui.screens.CategoryExpensesScreenViewModel
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoryExpensesScreenViewModelFactory : (
    Scope,
    ParametersHolder,
) -> ViewModel {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ViewModel {
        // Each scope.get() infers its requested type from the matching constructor parameter.
        return CategoryExpensesScreenViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
