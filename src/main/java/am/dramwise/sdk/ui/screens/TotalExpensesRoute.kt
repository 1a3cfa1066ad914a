/*
 * Declares a serializable object with no arguments that names the total expenses route.
 */
package am.dramwise.sdk.ui.screens

import kotlinx.serialization.Serializable

@Serializable
data object TotalExpensesRoute
