/*
 * Holds one transaction's details and its named, colored category as data classes that
 * kotlinx.serialization can encode and decode.
 */
package am.dramwise.sdk.data.models

import kotlinx.serialization.Serializable

@Serializable
data class DetailedTransaction(
  val uuid: String,
  val transaction: String,
  val date: String,
  val time: String,
  val amount: Double,
  var category: Category,
  val merchant: String,
) {
  /**
   * The outer class's category is a var, so a transaction's category can be replaced after it is
   * built.
   */
  @Serializable
  data class Category(
    val name: String,
    val color: String,
  )
}
