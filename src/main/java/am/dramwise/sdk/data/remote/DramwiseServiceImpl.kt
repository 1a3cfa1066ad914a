/*
 * Posts the caller's transactions as JSON to the relative path "/json" on the injected client and
 * maps the reply onto ApiResult. Status 200 decodes a list of detailed transactions, 422 decodes a
 * validation error, and any other status or any thrown exception becomes an unknown failure
 * carrying text.
 */
package am.dramwise.sdk.data.remote

import am.dramwise.sdk.data.dto.ApiError
import am.dramwise.sdk.data.dto.ApiResult
import am.dramwise.sdk.data.dto.HttpValidationError
import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.data.models.DetailedTransaction
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.util.concurrent.CancellationException

class DramwiseServiceImpl(
    private val client: HttpClient
) : DramwiseService {

    override suspend fun getData(transactions: List<BasicTransaction>): ApiResult<List<DetailedTransaction>> {
        try {
            val response = client.post("/json") {
                contentType(ContentType.Application.Json)
                setBody(
                    body = transactions,
                )
            }

            when (response.status) {
                HttpStatusCode.OK -> {
                    return ApiResult.Success(response.body<List<DetailedTransaction>>())
                }

                HttpStatusCode.UnprocessableEntity -> {
                    val validationError = response.body<HttpValidationError>()
                    return ApiResult.Failure(validationError.toApiError())
                }

                else -> {
                    // Kept as raw text because bodies of other statuses have no known shape to
                    // decode.
                    val error = response.bodyAsText()
                    return ApiResult.Failure(ApiError.Unknown(error))
                }
            }

        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a
            // failure; the general catch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            return ApiResult.Failure(ApiError.Unknown(message = e.message))
        }
    }
}
