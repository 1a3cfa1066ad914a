/*
 * Tests DramwiseService as sdkModule wires it, with the dramwise.baseUrl system property pointing
 * at a local MockWebServer. Answers map to ApiResult as follows. A 200 parses into transactions,
 * and a 422 into field-level validation errors. A 500 becomes Unknown carrying the body text, and
 * a connection failure becomes Unknown carrying its message. One test captures java.util.logging
 * output to see what the HTTP traffic leaves in the log.
 */
package am.dramwise.sdk

import am.dramwise.sdk.data.dto.ApiError
import am.dramwise.sdk.data.dto.ApiException
import am.dramwise.sdk.data.dto.ApiResult
import am.dramwise.sdk.data.dto.ValidationErrorDetail
import am.dramwise.sdk.data.models.DetailedTransaction
import am.dramwise.sdk.data.remote.DramwiseService
import am.dramwise.sdk.di.sdkModule
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** The service as the SDK module builds it, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class DramwiseServiceTest {
    private val server = MockWebServer()
    private lateinit var service: DramwiseService

    @Before
    fun start() {
        server.start()
        // Set before the Koin application below builds the service.
        System.setProperty("dramwise.baseUrl", server.url("/").toString())
        // A separate Koin application rather than the global one, so no other test state is
        // involved.
        service = koinApplication { modules(sdkModule("key")) }.koin.get()
    }

    @After
    fun stop() = server.shutdown()

    private fun answer(code: Int, body: String): ApiResult<List<DetailedTransaction>> {
        // Each call queues one answer and sends a single transaction of 12.5.
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body))
        return runBlocking { service.getData(listOf(SdkTestSupport.basic("1", 12.5))) }
    }

    @Test
    fun mapsOkValidationAndOtherAnswers() {
        val ok = answer(200, "[" + SdkTestSupport.detailed("1", 12.5, "Pets", "#D291BC", "ZOO") + "]") as ApiResult.Success<List<DetailedTransaction>>
        assertEquals("Pets", ok.data.single().category.name)
        val request = server.takeRequest()
        assertEquals("/json", request.path)
        assertEquals("key", request.getHeader("API-Key"))
        // The request body is JSON holding the input's id.
        assertTrue(request.body.readUtf8().contains(""""id": "1""""))

        val invalid = answer(422, """{"detail":[{"loc":["body",0,"amount"],"msg":"Field required","type":"missing"}]}""")
        // The integer index 0 in loc is read back as the string "0".
        val error = ApiError.Validation(listOf(ValidationErrorDetail(listOf("body", "0", "amount"), "Field required")))
        assertEquals(ApiResult.Failure(error), invalid)
        // The exception message joins the loc parts with commas, then adds a colon and the msg.
        assertEquals("Validation Error: body, 0, amount: Field required", ApiException(error).message)

        assertEquals(ApiResult.Failure(ApiError.Unknown("Internal failure")), answer(500, "Internal failure"))
    }

    @Test
    fun logsNeitherTheKeyNorTheTransactions() {
        val logged = StringBuilder()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.appendLine(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        // Handlers on the root logger receive records that propagate up from every
        // java.util.logging logger.
        val root = Logger.getLogger("")
        root.addHandler(handler)
        try {
            answer(200, "[" + SdkTestSupport.detailed("1", 12.5, "Pets", "#D291BC", "ZOO") + "]")
        } finally {
            root.removeHandler(handler)
        }
        assertTrue(logged.contains("/json"))
        assertFalse(logged.contains("Purchase 1"))
        assertFalse(logged.contains("ZOO"))
        assertFalse(logged.contains("API-Key"))
    }

    @Test
    fun mapsANetworkFailureToItsMessage() {
        server.shutdown()
        val failure = runBlocking { service.getData(emptyList()) } as ApiResult.Failure
        // The message names the refused host, which the screen test also waits for.
        assertTrue((failure.error as ApiError.Unknown).message!!.contains("127.0.0.1"))
    }
}
