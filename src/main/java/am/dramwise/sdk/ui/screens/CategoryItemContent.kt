/*
 * Draws one category row in a lazy list and toggles that category in a caller-owned selection
 * state. It also forwards the category's name and color when the row's arrow is clicked. The
 * top-level helper wraps a single category in a one-element list and draws index 0.
 */
package am.dramwise.sdk.ui.screens

import am.dramwise.sdk.data.models.CategoryData
import am.dramwise.sdk.ui.components.ExpenseCategoryItem
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CategoryItemContent(
    private val items: List<CategoryData>,
    private val onNavigateToCategoryExpensesScreen: (category: String, categoryColor: String) -> Unit,
    private val selectedCategories: MutableState<List<CategoryData>>
) {

    @Composable
    fun LazyItemScope.Item(index: Int) {
        // index must lie within items, or the lookup throws.
        val category = items[index]
        // Membership uses equals, so any equal entry in the list marks this row selected.
        val isSelected = selectedCategories.value.contains(category)
        ExpenseCategoryItem(
            category = category,
            isSelected = isSelected,
            onSelectClick = {
                val newSelection = if (isSelected) {
                    // List minus removes only the first equal entry and returns a new list.
                    selectedCategories.value - category
                } else {
                    // Reached only when the category is absent, so this path adds no duplicate; a
                    // new list is then assigned to the state.
                    selectedCategories.value + category
                }
                selectedCategories.value = newSelection
            },
            onArrowClick = {
                onNavigateToCategoryExpensesScreen(category.name, category.color)
            },
        )
    }
}

/**
 * One row of the total screen, drawn by [CategoryItemContent].
 */
@Composable
fun LazyItemScope.TotalExpensesScreenItem(
    category: CategoryData,
    onNavigateToCategoryExpensesScreen: (category: String, categoryColor: String) -> Unit,
    selectedCategories: MutableState<List<CategoryData>>
) = with(CategoryItemContent(listOf(category), onNavigateToCategoryExpensesScreen, selectedCategories)) { Item(0) }
