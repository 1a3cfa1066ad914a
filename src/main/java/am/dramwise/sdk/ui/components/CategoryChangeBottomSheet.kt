/*
 * Modal sheet for moving a transaction to another category. It keeps the row picked so far in
 * local state, starting at the current category, and reports it only through Save. Dismissing the
 * sheet drops the pick. CategoryItem draws one row: a radio button, a dot in the category's
 * colour, and a label that is bold for the current category.
 */
package am.dramwise.sdk.ui.components

import am.dramwise.sdk.domain.models.CategoryColor
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Lists every category with the current one marked; a tap chooses a row and Save hands the choice
 * to onCategorySelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryChangeBottomSheet(
    currentCategoryName: String,
    onDismiss: () -> Unit,
    onCategorySelected: (String) -> Unit
) {
    // Remembered, so the list is built once each time the sheet enters composition.
    val categories = remember { CategoryColor.getAllCategories() }
    // Seeded from currentCategoryName on first composition only. A different currentCategoryName
    // passed later does not reset it.
    val selectedCategory = remember { mutableStateOf(currentCategoryName) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp)) {
            // Disabled while the pick equals the current category, so Save never reports an
            // unchanged category. Save does not close the sheet itself.
            Button(
                onClick = { onCategorySelected(selectedCategory.value) },
                enabled = selectedCategory.value != currentCategoryName,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Save")
            }
            LazyColumn {
                // Each row gets its index, the full list, the current name and the shared
                // selection state.
                items(categories.size) { index ->
                    CategoryItemContent(this, index, categories, currentCategoryName, selectedCategory)
                }
            }
        }
    }
}

/**
 * isSelected drives the radio button. isCurrent adds "(current)" to the label and makes it bold.
 */
@Composable
fun CategoryItem(
    category: String,
    isSelected: Boolean,
    isCurrent: Boolean,
    onClick: () -> Unit
) {
    // The row and its radio button share onClick, so a tap on either selects the category.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = isSelected, onClick = onClick)
        Box(
            modifier = Modifier
                .size(12.dp)
                .background(CategoryColor.getColorForCategory(category), CircleShape)
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = if (isCurrent) "$category (current)" else category,
            fontWeight = if (isCurrent) FontWeight.Bold else FontWeight.Normal
        )
    }
}
