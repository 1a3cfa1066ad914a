/*
 * Serializable pair of category name and its color, encoded and decoded together.
 */
package am.dramwise.sdk.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data class CategoryExpensesRoute(
    val category: String,
    val categoryColor: String,
)
