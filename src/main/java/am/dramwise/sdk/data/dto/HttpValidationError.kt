package am.dramwise.sdk.data.dto

import kotlinx.serialization.Serializable

/**
 * Validation error details from the API.
 */
@Serializable
data class HttpValidationError(
    val detail: List<ValidationErrorDetail>
) {
    /**
     * Keeps the detail list as is, so an empty list stays empty.
     */
    fun toApiError(): ApiError.Validation = ApiError.Validation(detail)
}
