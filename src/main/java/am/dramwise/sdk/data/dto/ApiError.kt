package am.dramwise.sdk.data.dto

/**
 * Sealed class representing possible API errors.
 */
sealed class ApiError {
    /**
     * Holds every field error from one response, not just the first.
     */
    data class Validation(val detail: List<ValidationErrorDetail>) : ApiError()
    /**
     * Unknown or network error.
     */
    data class Unknown(val message: String? = null) : ApiError()
}
