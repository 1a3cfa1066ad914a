/*
 * Hosts a drill-down of expense screens that goes from totals to one category and then to one
 * merchant in that category. The NavHost opens on the totals screen. Each screen's callback pushes
 * the next typed route, and each destination reads its arguments back from that route. Only the
 * totals screen gets the transaction list.
 */
package am.dramwise.sdk.ui

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.ui.screens.CategoryExpensesRoute
import am.dramwise.sdk.ui.screens.CategoryExpensesScreen
import am.dramwise.sdk.ui.screens.MerchantExpensesRoute
import am.dramwise.sdk.ui.screens.MerchantExpensesScreen
import am.dramwise.sdk.ui.screens.TotalExpensesRoute
import am.dramwise.sdk.ui.screens.TotalExpensesScreen

@Composable
fun DramwiseScreen(transactions: List<BasicTransaction>) {
    // The remembered controller survives recomposition, so the back stack is kept.
    val navController = rememberNavController()

    NavHost(navController, startDestination = TotalExpensesRoute) {
        composable<TotalExpensesRoute> {
            TotalExpensesScreen(transactions, onNavigateToCategoryExpensesScreen = { category, categoryColor ->
                navController.navigate(CategoryExpensesRoute(category = category, categoryColor = categoryColor))
            })
        }
        composable<CategoryExpensesRoute> { navBackStackEntry ->
            val route = navBackStackEntry.toRoute<CategoryExpensesRoute>()
            CategoryExpensesScreen(route.category, route.categoryColor, onNavigateToMerchantExpensesScreen = { category, merchant ->
                navController.navigate(MerchantExpensesRoute(category, merchant))
            })
        }
        composable<MerchantExpensesRoute> { navBackStackEntry ->
            val (category, merchant) = navBackStackEntry.toRoute<MerchantExpensesRoute>()
            MerchantExpensesScreen(category, merchant)
        }
    }
}
