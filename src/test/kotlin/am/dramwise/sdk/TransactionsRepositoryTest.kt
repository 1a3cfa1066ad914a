/*
 * Tests TransactionsRepositoryImpl with two fakes: a service that returns a settable answer and
 * records every list sent, and an in-memory override store. It checks three things. Category
 * totals and shares are built from the server's transactions. Repeating an identical input is not
 * sent again unless the previous try failed. Stored overrides change a transaction's category
 * before the totals are made. Results are read from analyzedTransactions after analyzeTransactions
 * returns.
 */
package am.dramwise.sdk

import am.dramwise.sdk.data.dto.ApiError
import am.dramwise.sdk.data.dto.ApiException
import am.dramwise.sdk.data.dto.ApiResult
import am.dramwise.sdk.data.local.dao.CategoryOverrideDao
import am.dramwise.sdk.data.local.entity.CategoryOverrideEntity
import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.data.models.CategoryData
import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.data.remote.DramwiseService
import am.dramwise.sdk.data.repository.TransactionsRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionsRepositoryTest {
    /**
     * Every list the fake service received, in order. Its size counts the requests.
     */
    private val sent = mutableListOf<List<BasicTransaction>>()
    private var answer: ApiResult<List<DetailedTransaction>> = ApiResult.Success(emptyList())
    /**
     * Stands in for the database. Its upsert appends rather than replaces, and no test here writes
     * one id twice.
     */
    private val overrides = mutableListOf<CategoryOverrideEntity>()
    private val repository = TransactionsRepositoryImpl(
        object : DramwiseService {
            override suspend fun getData(transactions: List<BasicTransaction>) = answer.also { sent += transactions }
        },
        object : CategoryOverrideDao {
            override suspend fun upsert(override: CategoryOverrideEntity) {
                overrides += override
            }

            override suspend fun getOverridesForIds(ids: List<String>) = overrides.filter { it.transactionId in ids }
        },
    )

    private fun detailed(id: String, amount: Double, category: String, color: String) =
        DetailedTransaction(id, "Purchase $id", "2025-08-29", "12:00:00", amount, DetailedTransaction.Category(category, color), "SHOP")

    /**
     * Groceries is 250 + 500 = 750 of 1000, so 75.0%, and Pets 250 is 25.0%. The input that is
     * sent has no effect on these numbers.
     */
    private val analysis = listOf(
        detailed("1", 250.0, "Groceries", "#6FA8DC"),
        detailed("2", 500.0, "Groceries", "#6FA8DC"),
        detailed("3", 250.0, "Pets", "#D291BC"),
    )

    @Test
    fun totalsAndSharesPerCategory() = runBlocking {
        answer = ApiResult.Success(analysis)
        repository.analyzeTransactions(listOf(SdkTestSupport.basic("1", 250.0)))
        assertEquals(
            listOf(CategoryData("Groceries", 750.0, 75.0, "#6FA8DC"), CategoryData("Pets", 250.0, 25.0, "#D291BC")),
            repository.analyzedTransactions.value!!.categories,
        )
    }

    @Test
    fun sameInputIsSentOnceButAgainAfterAFailure() = runBlocking {
        val input = listOf(SdkTestSupport.basic("1", 250.0))
        answer = ApiResult.Failure(ApiError.Unknown("offline"))
        val failure = repository.analyzeTransactions(input).exceptionOrNull()
        // The failure's message becomes the ApiException message.
        assertTrue(failure is ApiException && failure.message == "offline")
        answer = ApiResult.Success(analysis)
        assertTrue(repository.analyzeTransactions(input).isSuccess)
        assertTrue(repository.analyzeTransactions(input).isSuccess)
        // A failure, then a success, then a repeat answered without sending: two sends in total.
        assertEquals(2, sent.size)
        // A changed input is sent again.
        repository.analyzeTransactions(input + SdkTestSupport.basic("2", 1.0))
        assertEquals(3, sent.size)
    }

    @Test
    fun storedOverridesApplyBeforeTheTotals() = runBlocking {
        // Moving transaction 2 (500) to Pets leaves Groceries with 250 = 25.0% and gives Pets 250
        // + 500 = 750 = 75.0%. The moved transaction takes the Pets colour.
        overrides += CategoryOverrideEntity("2", "Pets")
        answer = ApiResult.Success(analysis)
        repository.analyzeTransactions(listOf(SdkTestSupport.basic("1", 250.0)))
        val result = repository.analyzedTransactions.value!!
        assertEquals(DetailedTransaction.Category("Pets", "#D291BC"), result.transactions[1].category)
        assertEquals(listOf(CategoryData("Groceries", 250.0, 25.0, "#6FA8DC"), CategoryData("Pets", 750.0, 75.0, "#D291BC")), result.categories)
    }
}
