/*
 * Turns an ApiError into a throwable exception with a readable message.
 */
package am.dramwise.sdk.data.dto

/**
 * Exception wrapping an [ApiError].
 */
class ApiException(val error: ApiError) : Exception() {
    /**
     * Each validation detail becomes its joined loc and msg; a null Unknown message gets fallback
     * text.
     */
    override val message: String
        get() = when (error) {
            is ApiError.Validation -> "Validation Error: ${error.detail.joinToString { "${it.loc.joinToString()}: ${it.msg}" }}"
            is ApiError.Unknown -> error.message ?: "Unknown error"
        }
}
