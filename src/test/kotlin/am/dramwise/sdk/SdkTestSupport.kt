package am.dramwise.sdk

import am.dramwise.sdk.data.models.BasicTransaction
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin

/**
 * Starts each test as a fresh host process would: no Koin, the SDK not yet initialized, and the
 * analysis API answered by a MockWebServer on 127.0.0.1 that the base-URL setting points at.
 */
abstract class SdkTestSupport {
    val server = MockWebServer()

    @Before
    fun startSdk() {
        server.start()
        System.setProperty("dramwise.baseUrl", server.url("/").toString())
        DramwiseSdk::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(DramwiseSdk, false)
        stopKoin()
        DramwiseSdk.initialize(ApplicationProvider.getApplicationContext(), "test-key")
    }

    @After
    fun stopServer() {
        stopKoin()
        server.shutdown()
    }

    fun enqueueJson(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body))

    companion object {
        fun basic(id: String, text: String, amount: Double, date: String = "2025-08-29") =
            BasicTransaction(id, text, date, "12:00:00", amount)

        fun detailed(id: String, text: String, amount: Double, category: String, color: String, merchant: String, date: String = "2025-08-29") =
            """{"uuid":"$id","transaction":"$text","date":"$date","time":"12:00:00","amount":$amount,"category":{"name":"$category","color":"$color"},"merchant":"$merchant"}"""
    }
}
