/*
 * Draws one merchant row of a lazy list: the element at the index is read as the merchant name and
 * shown by MerchantComponent, whose click sends the category and that merchant to the navigation
 * callback. MerchantItem wraps one merchant in a single-element list and draws index 0.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.ui.components.MerchantComponent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class CategoryExpensesItemContent(
    private val items: List<*>,
    private val categoryColor: String,
    private val onNavigateToMerchantExpensesScreen: (String, String) -> Unit,
    private val category: String,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, and an element that is not a
        // String throws ClassCastException.
        val merchant = items[index] as String

        MerchantComponent(
            merchant = merchant,
            categoryColor = categoryColor,
            onClick = {
                onNavigateToMerchantExpensesScreen(category, merchant)
            }
        )
    }
}

/**
 * One merchant row of the category screen, drawn by [CategoryExpensesItemContent].
 */
@Composable
fun LazyItemScope.MerchantItem(
    merchant: String,
    categoryColor: String,
    onNavigateToMerchantExpensesScreen: (String, String) -> Unit,
    category: String,
) = CategoryExpensesItemContent(listOf(merchant), categoryColor, onNavigateToMerchantExpensesScreen, category)(this, 0)
