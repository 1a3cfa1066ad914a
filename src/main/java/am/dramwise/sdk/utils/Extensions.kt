/*
 * Wraps suspend calls into Result, formats numbers for display, and builds fixed sample
 * DetailedTransaction values. resultOf turns a thrown Exception into a failure but lets coroutine
 * cancellation propagate. The two formatters append a fixed suffix to a locale-formatted number.
 */
package am.dramwise.sdk.utils

import am.dramwise.sdk.data.models.DetailedTransaction
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Executes the given [block] and wraps its return value in [Result].
 *
 * If the block returns normally, the result is a success containing the return value.
 * If the block throws an exception, the result is a failure containing the exception.
 */
suspend inline fun <T> resultOf(block: suspend () -> T): Result<T> {
    // Only Exception subclasses become failures; Error and other Throwables escape the call
    // unchanged.
    return try {
        // The block runs inline in the caller's coroutine, so a nullable T can give a success
        // holding null.
        Result.success(block())
    } catch (e: CancellationException) {
        // Re-throw coroutine cancellation to ensure proper behavior
        throw e
    } catch (e: Exception) {
        // Any non-cancellation exception from the block is kept as the failure cause instead of
        // being thrown.
        Result.failure(e)
    }
}

// Extension functions for DramWise SDK
fun Double.formatAmount(): String {
    // "%,.0f" rounds to a whole number with locale grouping, so 4097.19 gives "4,097֏" in an
    // English locale.
    return String.format(Locale.getDefault(), "%,.0f", this) + "֏"
}

fun Double.formatPercentage(): String {
    // The value is not scaled, so the caller passes a percent, for example 12.345 gives "12.3%".
    return String.format(Locale.getDefault(), "%.1f", this) + "%"
}

/**
 * Holds the same field values as the last entry of getMockTransactionList.
 */
fun getMockTransaction() = DetailedTransaction(
    uuid = "ID1",
    transaction = "29009611 Purchase POS PARMIGIAN",
    date = "2025-08-30",
    time = "16:18:00",
    amount = 9900.0,
    category = DetailedTransaction.Category("Food & Dining", "#FF6B6B"),
    merchant = "PARMIGIAN"
)

/**
 * Six entries over two dates, each reusing uuid ID1, with matching category names sharing one
 * colour.
 */
fun getMockTransactionList() =    listOf(
    // Day 1 - 29 August 2025
    DetailedTransaction(
        uuid = "ID1",
        transaction = "27 MARKET Purchase POS YEREVAN",
        date = "2025-08-29",
        time = "08:59:00",
        amount = 2500.0,
        category = DetailedTransaction.Category("Groceries","#6FA8DC"),
        merchant = "MARKET"
    ),
    DetailedTransaction(
        uuid = "ID1",
        transaction = "TELCELL TELEC Epos Purcha YEREV",
        date = "2025-08-29",
        time = "13:40:00",
        amount = 2000.0,
        category = DetailedTransaction.Category("Utilities","#9FC5E8"),
        merchant = "TELCELL TELEC"
    ),
    DetailedTransaction(
        uuid = "ID1",
        transaction = "TELCELL TELEC Epos Purcha YEREV",
        date = "2025-08-29",
        time = "13:41:00",
        amount = 200.0,
        category = DetailedTransaction.Category("Utilities","#9FC5E8"),
        merchant = "TELCELL TELEC"
    ),
    DetailedTransaction(
        uuid = "ID1",
        transaction = "Epos Purchase WILDBERRIES 051",
        date = "2025-08-29",
        time = "15:34:00",
        amount = 4097.19,
        category = DetailedTransaction.Category("Shopping","#93C47D"),
        merchant = "WILDBERRIES"
    ),

    // Day 2 - 30 August 2025
    DetailedTransaction(
        uuid = "ID1",
        transaction = "SOS SUPERMARK Purchase PO GYUMR",
        date = "2025-08-30",
        time = "12:29:00",
        amount = 3640.0,
        category = DetailedTransaction.Category("Groceries","#6FA8DC"),
        merchant = "SOS SUPERMARK"
    ),
    DetailedTransaction(
        uuid = "ID1",
        transaction = "29009611 Purchase POS PARMIGIAN",
        date = "2025-08-30",
        time = "16:18:00",
        amount = 9900.0,
        category = DetailedTransaction.Category("Food & Dining","#FF6B6B"),
        merchant = "PARMIGIAN"
    )
)
