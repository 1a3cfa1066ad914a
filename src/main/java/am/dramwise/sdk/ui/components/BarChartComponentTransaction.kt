/*
 * Fills a Vico chart producer in one transaction with a single column series from values, and
 * stores keys as extras under BottomAxisLabelKey.
 */
package am.dramwise.sdk.ui.components

import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.columnSeries

suspend fun CartesianChartModelProducer.runBarChartTransaction(
    values: List<Double>,
    keys: List<String>
) {
    runTransaction {
        columnSeries { series(values) }
        extras { it[BottomAxisLabelKey] = keys }
    }
}
