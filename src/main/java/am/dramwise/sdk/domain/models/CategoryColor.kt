/*
 * Maps category names to fixed colors. Each sealed subclass pairs a name with a hex string, and
 * the companion's name-keyed map lets lookups by name fall back to Other when the name is unknown.
 * The color is parsed from the hex on every read, going through Android's parser into a Compose
 * Color.
 */
package am.dramwise.sdk.domain.models

import androidx.compose.ui.graphics.Color

/**
 * colorHex must be a string that Android's parseColor accepts, such as the #RRGGBB form used by
 * every subclass below.
 */
sealed class CategoryColor(
    val categoryName: String,
    val colorHex: String,
) {
    /**
     * This is a getter rather than a stored value, so each access parses colorHex again. A hex
     * string that parseColor cannot read would throw IllegalArgumentException here.
     */
    val color: Color get() = Color(android.graphics.Color.parseColor(colorHex))

    data object Groceries : CategoryColor("Groceries", "#6FA8DC")
    data object CashWithdrawals : CategoryColor("Cash Withdrawals", "#F6B26B")
    data object FoodAndDining : CategoryColor("Food & Dining", "#E06666")
    data object Travel : CategoryColor("Travel", "#76A5AF")
    data object Shopping : CategoryColor("Shopping", "#93C47D")
    data object HealthAndWellness : CategoryColor("Health & Wellness", "#FFD966")
    data object Transportation : CategoryColor("Transportation", "#8E7CC3")
    data object Entertainment : CategoryColor("Entertainment", "#EA9999")
    data object Education : CategoryColor("Education", "#BD8E5D")
    data object FinanceAndBanking : CategoryColor("Finance & Banking", "#C7F34E")
    data object Insurance : CategoryColor("Insurance", "#76D7C4")
    data object Subscriptions : CategoryColor("Subscriptions", "#F9CB9C")
    data object Automotive : CategoryColor("Automotive", "#A2C4C9")
    data object Pets : CategoryColor("Pets", "#D291BC")
    data object Utilities : CategoryColor("Utilities", "#9FC5E8")
    data object Other : CategoryColor("Other", "#7D7D7D")

    companion object {
        // The keys repeat each object's categoryName by hand, so a new subclass must also be added
        // here, or lookups by its name will return Other.
        private val colorMap = mapOf(
            "Groceries" to Groceries,
            "Cash Withdrawals" to CashWithdrawals,
            "Food & Dining" to FoodAndDining,
            "Travel" to Travel,
            "Shopping" to Shopping,
            "Health & Wellness" to HealthAndWellness,
            "Transportation" to Transportation,
            "Entertainment" to Entertainment,
            "Education" to Education,
            "Finance & Banking" to FinanceAndBanking,
            "Insurance" to Insurance,
            "Subscriptions" to Subscriptions,
            "Automotive" to Automotive,
            "Pets" to Pets,
            "Utilities" to Utilities,
            "Other" to Other
        )

        /**
         * Gets the color for a category, with fallback to Other
         */
        fun getColorForCategory(category: String): Color {
            // For example, "Travel" gives #76A5AF, while "travel" misses because keys are
            // case-sensitive, so it gets Other's #7D7D7D.
            return colorMap[category]?.color ?: Other.color
        }

        /**
         * Gets the color hex for a category, with fallback to Other
         */
        fun getColorHexForCategory(category: String): String {
            return colorMap[category]?.colorHex ?: Other.colorHex
        }

        /**
         * Gets the CategoryColor object for a category name, with fallback to Other
         */
        fun getCategoryColor(category: String): CategoryColor {
            return colorMap[category] ?: Other
        }

        /**
         * Gets all available category names
         */
        fun getAllCategories(): List<String> {
            // The order follows the mapOf entries, since mapOf keeps insertion order, so Groceries
            // comes first and Other comes last.
            return colorMap.keys.toList()
        }

        /**
         * Checks if a category name is valid
         */
        fun isCategoryValid(category: String): Boolean {
            return colorMap.containsKey(category)
        }
    }
}
