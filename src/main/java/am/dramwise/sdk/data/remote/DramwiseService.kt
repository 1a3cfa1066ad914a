/*
 * Declares one suspending call that turns basic transactions into detailed ones inside an
 * ApiResult.
 */
package am.dramwise.sdk.data.remote

import am.dramwise.sdk.data.dto.ApiResult
import am.dramwise.sdk.data.models.BasicTransaction
import am.dramwise.sdk.data.models.DetailedTransaction

interface DramwiseService {

    suspend fun getData(transactions: List<BasicTransaction>): ApiResult<List<DetailedTransaction>>
}
