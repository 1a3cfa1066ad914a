package am.dramwise.sdk

import am.dramwise.sdk.data.models.BasicTransaction
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin

/**
 * Starts each test as a fresh host process would: no Koin and the SDK not yet initialized, with
 * the analysis API answered by a MockWebServer on 127.0.0.1 that the base-URL setting points at.
 */
abstract class SdkTestSupport {
    val server = MockWebServer()
    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun freshProcess() {
        server.start()
        // The property is set before any initialize, so the SDK module reaches the mock server.
        System.setProperty("dramwise.baseUrl", server.url("/").toString())
        restartSdk(initialize = false)
    }

    @After
    fun stopServer() {
        stopKoin()
        server.shutdown()
    }

    /** Forgets the SDK's start, as a new process would, and optionally starts it again. */
    fun restartSdk(initialize: Boolean = true) {
        // Clears the private isInitialized flag so a later initialize is not ignored. Renaming
        // that field breaks every test built on this class.
        DramwiseSdk::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(DramwiseSdk, false)
        // Stopping Koin makes initialize start a fresh one instead of loading into the previous
        // test's.
        stopKoin()
        if (initialize) DramwiseSdk.initialize(context, "test-key")
    }

    fun enqueue(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body))

    companion object {
        fun basic(id: String, amount: Double) = BasicTransaction(id, "Purchase $id", "2025-08-29", "12:00:00", amount)

        // The JSON is built as plain text without escaping, so arguments must contain no quotes.
        fun detailed(id: String, amount: Double, category: String, color: String, merchant: String, date: String = "2025-08-29") =
            """{"uuid":"$id","transaction":"Purchase $id","date":"$date","time":"12:00:00","amount":$amount,""" +
                """"category":{"name":"$category","color":"$color"},"merchant":"$merchant"}"""
    }
}
