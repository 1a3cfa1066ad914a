/*
 * Serializable transaction record that keeps date and time as separate strings and amount as a
 * Double.
 */
package am.dramwise.sdk.data.models

import kotlinx.serialization.Serializable

@Serializable
data class BasicTransaction(
    val id: String,
    val transaction: String,
    val date: String,
    val time: String,
    val amount: Double
)
