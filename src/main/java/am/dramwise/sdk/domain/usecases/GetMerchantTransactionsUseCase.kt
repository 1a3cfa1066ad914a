package am.dramwise.sdk.domain.usecases

import am.dramwise.sdk.data.models.DetailedTransaction

import kotlinx.coroutines.flow.Flow

/**
 * Transactions for one [category] and [merchant] pair.
 */
interface GetMerchantTransactionsUseCase {
    /**
     * Both values must match exactly; a merchant under another category is excluded.
     */
    operator fun invoke(category: String, merchant: String): Flow<List<DetailedTransaction>>
}
