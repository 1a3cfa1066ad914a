package am.dramwise.sdk.data.remote

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Every request from this client carries apiKey in the "API-Key" header and resolves relative
 * paths against the base URL, which the system property "dramwise.baseUrl" may replace.
 */
fun createDramwiseApiClient(json: Json, apiKey: String) = HttpClient(OkHttp) {

    defaultRequest {
        url(System.getProperty("dramwise.baseUrl") ?: "https://service.example")
        header("API-Key", apiKey)
    }

    install(ContentNegotiation) {
        json(json)
    }

    install(Logging) {
        logger = Logger.DEFAULT
        // INFO logs only each call's method, URL and status: bodies carry the user's transactions.
        level = LogLevel.INFO
    }

    install(HttpTimeout) {
        // Each limit is 30 seconds: the whole call, opening the connection, and silence between
        // socket packets.
        requestTimeoutMillis = 30_000
        connectTimeoutMillis = 30_000
        socketTimeoutMillis = 30_000
    }
}
