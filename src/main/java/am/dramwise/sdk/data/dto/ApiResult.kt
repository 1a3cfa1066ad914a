package am.dramwise.sdk.data.dto

/**
 * Sealed class representing the result of an API call.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    /**
     * Uses Nothing so a Failure fits any ApiResult type.
     */
    data class Failure(val error: ApiError) : ApiResult<Nothing>()
}
