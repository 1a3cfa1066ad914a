package am.dramwise.sdk.data.dto

import kotlinx.serialization.Serializable

/**
 * One field error of a 422 answer, e.g. loc ["body", "0", "amount"]; the lenient Json of the SDK
 * module reads the numeric index as a string.
 */
@Serializable
data class ValidationErrorDetail(
    val loc: List<String>,
    val msg: String
)
