/*
 * Serializable route value pairing a category with a merchant, compared by both.
 */
package am.dramwise.sdk.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data class MerchantExpensesRoute(val category: String, val merchant: String)
