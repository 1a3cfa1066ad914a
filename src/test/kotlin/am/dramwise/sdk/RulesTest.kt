/*
 * Checks that category lookup is case-sensitive, with Other as the fallback for unknown names.
 * Also checks the text format of amounts and shares.
 */
package am.dramwise.sdk

import am.dramwise.sdk.domain.models.CategoryColor
import am.dramwise.sdk.utils.formatAmount
import am.dramwise.sdk.utils.formatPercentage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Locale
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun unknownCategoriesFallBackToOther() {
        assertEquals("#93C47D", CategoryColor.getColorHexForCategory("Shopping"))
        // Lower-case "shopping" does not match, so it gets the fallback colour.
        assertEquals("#7D7D7D", CategoryColor.getColorHexForCategory("shopping"))
        assertEquals(CategoryColor.Other, CategoryColor.getCategoryColor("Casino"))
        assertEquals(16, CategoryColor.getAllCategories().size)
    }

    @Test
    fun amountsAreWholeDramsAndSharesOneDecimal() {
        // Fixes the locale so that the grouping separator is a comma. 4097.19 loses its fraction,
        // and 12.34 keeps one decimal.
        Locale.setDefault(Locale.US)
        assertEquals("4,097֏", 4097.19.formatAmount())
        assertEquals("12.3%", 12.34.formatPercentage())
        assertEquals("100.0%", 100.0.formatPercentage())
    }
}
