/*
 * Drives the SDK's UI in Robolectric. Each test restarts the SDK against a MockWebServer, queues
 * an answer, shows DramwiseScreen with five inputs, and then moves from the total screen to a
 * category, a merchant and a transaction by text and content description. Every amount, category
 * and merchant shown comes from the queued answer, not from the inputs. The answer arrives after
 * the content is set, so the tests poll the semantics tree. Server request counts show when an
 * analysis is sent again.
 */
package am.dramwise.sdk

import am.dramwise.sdk.data.local.dao.ThresholdDao
import am.dramwise.sdk.domain.usecases.GetAnalyzedTransactionsUseCase
import am.dramwise.sdk.ui.DramwiseScreen
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 2 to 9, driven through DramwiseScreen as a host app shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class DramwiseScreenTest : SdkTestSupport() {
    /**
     * Hosts a plain ComponentActivity. Each test sets its own content.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Each input is 1.0. The shown totals come only from the server answer below.
     */
    private val input = (1..5).map { basic("$it", 1.0) }
    /**
     * Groceries is 500 + 300 + 200 = 1000 of 2000, so 50.0%. Entertainment 900 is 45.0% and Food &
     * Dining 100 is 5.0%. MARKET appears in two categories, and twice within Groceries.
     */
    private val analysis = "[" + listOf(
        detailed("1", 500.0, "Groceries", "#6FA8DC", "MARKET"),
        detailed("2", 300.0, "Groceries", "#6FA8DC", "MARKET", date = "2025-08-30"),
        detailed("3", 200.0, "Groceries", "#6FA8DC", "SAS"),
        detailed("4", 900.0, "Entertainment", "#EA9999", "CINEMA"),
        detailed("5", 100.0, "Food & Dining", "#E06666", "MARKET"),
    ).joinToString(",") + "]"

    /**
     * Runs after the base class has cleared the SDK and pointed it at the server, then initializes
     * it with test-key.
     */
    @Before
    fun start() = restartSdk()

    /**
     * Polls for up to 10 seconds until at least one node has the text, either exactly or as a
     * substring.
     */
    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    private fun showTotal() {
        enqueue(analysis)
        compose.setContent { DramwiseScreen(input) }
        waitFor("Groceries")
    }

    private fun openCategoryScreen() {
        showTotal()
        compose.onNodeWithContentDescription("Open Groceries").performClick()
        waitFor("SAS")
    }

    private fun openMerchantScreen() {
        openCategoryScreen()
        compose.onNodeWithText("MARKET").performClick()
        // 300֏ belongs only to MARKET's second Groceries purchase, so seeing it means the merchant
        // screen has loaded.
        waitFor("300֏")
    }

    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun totalScreenShowsEachCategoryWithAmountShareAndChartTotal() {
        showTotal()
        compose.onNodeWithText("50.0%").assertExists()
        compose.onNodeWithText("1,000֏").assertExists()
        compose.onNodeWithText("45.0%").assertExists()
        compose.onNodeWithContentDescription("Total 2000֏").assertExists()
        // The request carries the key given to initialize in its API-Key header.
        assertEquals("test-key", server.takeRequest().getHeader("API-Key"))
    }

    @Test
    fun rowsSelectAllAndClearAllChooseWhatTheChartAdds() {
        showTotal()
        compose.onNodeWithText("Entertainment").performClick()
        // Tapping Entertainment removes it from the chart: 2000 − 900 = 1100.
        compose.onNodeWithContentDescription("Total 1100֏").assertExists()
        compose.onNodeWithText("Clear All").performClick()
        compose.onNodeWithContentDescription("Total 0֏").assertExists()
        compose.onNodeWithText("Select All").performClick()
        compose.onNodeWithContentDescription("Total 2000֏").assertExists()
    }

    @Test
    fun errorsShowTheirTextAndRetrySendsAgain() {
        // Three answers are queued in order: a 422 validation body, a 503 with plain text, then
        // the analysis. Each Retry consumes the next one.
        enqueue("""{"detail":[{"loc":["body",0,"amount"],"msg":"Field required","type":"missing"},""" +
            """{"loc":["body",1,"id"],"msg":"Input should be a valid string","type":"string_type"}]}""", 422)
        enqueue("Service unavailable", 503)
        enqueue(analysis)
        compose.setContent { DramwiseScreen(input) }
        // Each field error shows as its loc parts joined by commas, then a colon and its msg.
        // Separate errors are joined by commas.
        waitFor("Validation Error: body, 0, amount: Field required, body, 1, id: Input should be a valid string")
        compose.onNodeWithText("Retry").performClick()
        waitFor("Service unavailable")
        compose.onNodeWithText("Retry").performClick()
        waitFor("Groceries")
        assertEquals(3, server.requestCount)
    }

    @Test
    fun networkFailureShowsItsMessageAndDismissClosesTheDialog() {
        // With the server stopped the connection fails, and the failure message contains the
        // server's host.
        server.shutdown()
        compose.setContent { DramwiseScreen(input) }
        waitFor("127.0.0.1", substring = true)
        compose.onNodeWithText("Dismiss").performClick()
        compose.onNodeWithText("Retry").assertDoesNotExist()
    }

    @Test
    fun categoryScreenListsEachMerchantOnceAndIsNotReanalysedOnReturn() {
        openCategoryScreen()
        // MARKET has two Groceries purchases but is listed once.
        compose.onAllNodesWithText("MARKET").assertCountEquals(1)
        compose.onAllNodesWithText("Groceries").assertCountEquals(1)
        back()
        waitFor("Entertainment")
        assertEquals(1, server.requestCount)
    }

    // A dialog with a text field never gets idle under a width or height qualifier (Robolectric #8460).
    @Test
    @Config(qualifiers = "port")
    fun thresholdIsSetShownAgainAndCleared() {
        openCategoryScreen()
        compose.onNodeWithContentDescription("Set Threshold").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("750")
        compose.onNodeWithText("Set").performClick()
        compose.onNodeWithContentDescription("Set Threshold").performClick()
        // Reopening the dialog shows the stored threshold as a Double, 750.0, under the label
        // Threshold.
        compose.onNode(hasSetTextAction()).assertTextEquals("Threshold", "750.0")
        val dao = GlobalContext.get().get<ThresholdDao>()
        assertEquals(750.0, runBlocking { dao.getThresholdForCategory("Groceries") })
        // Clear deletes the stored row, so the field reopens empty and the Clear button is gone.
        compose.onNodeWithText("Clear").performClick()
        compose.onNodeWithContentDescription("Set Threshold").performClick()
        compose.onNode(hasSetTextAction()).assertTextEquals("Threshold", "")
        compose.onNodeWithText("Clear").assertDoesNotExist()
        assertNull(runBlocking { dao.getThresholdForCategory("Groceries") })
    }

    @Test
    fun merchantScreenShowsOnlyThatMerchantsTransactionsInThatCategory() {
        openMerchantScreen()
        compose.onNodeWithText("500֏").assertExists()
        compose.onNodeWithText("200֏").assertDoesNotExist()
        compose.onNodeWithText("100֏").assertDoesNotExist()
    }

    @Test
    fun transactionSheetShowsItsDetails() {
        openMerchantScreen()
        compose.onNodeWithText("500֏").performClick()
        waitFor("Merchant: MARKET")
        compose.onNodeWithText("Purchase 1").assertExists()
        compose.onNodeWithText("Amount: 500֏").assertExists()
        compose.onNodeWithText("Category: Groceries").assertExists()
        compose.onNodeWithText("Date: 2025-08-29").assertExists()
    }

    @Test
    fun changedCategoryMovesTheTransactionAndHoldsInALaterAnalysis() {
        openMerchantScreen()
        compose.onAllNodesWithText("Change Category")[0].performClick()
        waitFor("Groceries (current)")
        compose.onNodeWithText("Pets").performClick()
        compose.onNodeWithText("Save").performClick()
        // Saving moves transaction 1, the 500 purchase, out of Groceries, so its row leaves this
        // merchant screen.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("500֏").fetchSemanticsNodes().isEmpty() }
        back()
        back()
        waitFor("Pets")
        // Pets now holds 500 of 2000, and Groceries holds 300 + 200 = 500, so both show 25.0%.
        compose.onAllNodesWithText("25.0%").assertCountEquals(2)

        // A fresh SDK with a newly queued analysis still reports transaction 1 as Pets. The stored
        // override outlasts both the restart and the server's answer.
        restartSdk()
        enqueue(analysis)
        val analysed = GlobalContext.get().get<GetAnalyzedTransactionsUseCase>()
        runBlocking { analysed(input) }
        assertEquals("Pets", analysed.getAnalyzedTransactions().value!!.transactions.single { it.uuid == "1" }.category.name)
    }
}
