/*
 * Renders one category in a lazy list, flagging it as selected or current, and writes its name
 * into the shared selection state when clicked.
 */
package am.dramwise.sdk.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun CategoryItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<String>,
    currentCategory: String,
    selectedCategory: MutableState<String>
) {
    // index must be within items, or this throws.
    val category = items[index]

    // Matching is by string equality, so duplicate names in items all show as selected together.
    val isSelected = category == selectedCategory.value
    val isCurrent = category == currentCategory

    // Keyed on category, so the same click lambda is kept across recompositions until this row's
    // category changes.
    val onClick = remember(category) {
        {
            selectedCategory.value = category
        }
    }

    CategoryItem(
        category = category,
        isSelected = isSelected,
        isCurrent = isCurrent,
        onClick = onClick
    )
}
