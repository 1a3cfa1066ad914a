package am.dramwise.sdk.data.models

/**
 * One category's total; percentage is its share of all transactions, 0 to 100.
 */
data class CategoryData(
    val name: String,
    val amount: Double,
    val percentage: Double,
    val color: String
)
