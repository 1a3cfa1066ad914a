package am.dramwise.sdk

import am.dramwise.sdk.ui.DramwiseScreen
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TotalScreenTest : SdkTestSupport() {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsCategoriesWithAmountAndShare() {
        enqueueJson("[" + detailed("1", "MARKET Purchase", 750.0, "Groceries", "#6FA8DC", "MARKET") + "," +
            detailed("2", "CINEMA Purchase", 250.0, "Entertainment", "#EA9999", "CINEMA") + "]")
        val input = listOf(basic("1", "MARKET Purchase", 750.0), basic("2", "CINEMA Purchase", 250.0))
        compose.setContent { DramwiseScreen(input) }
        compose.waitUntil(10_000) { compose.onAllNodes(androidx.compose.ui.test.hasText("Groceries")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("75.0%").assertExists()
        compose.onNodeWithText("750֏").assertExists()
    }
}
