/*
 * Draws a bar chart with one column per map key, each as tall as the sum of that key's transaction
 * amounts. The composable turns the map into parallel value and label lists and passes them to
 * runBarChartTransaction on a remembered model producer. The bottom-axis formatter expects those
 * labels in the model's extra store under BottomAxisLabelKey. A marker shows a selected column's
 * value in that column's color, and a non-null threshold adds a red labelled horizontal line.
 */
package am.dramwise.sdk.ui.components

import am.dramwise.sdk.R
import am.dramwise.sdk.data.models.DetailedTransaction
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberStart
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberColumnCartesianLayer
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.insets
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent
import com.patrykandpatrick.vico.compose.common.component.shapeComponent
import com.patrykandpatrick.vico.compose.common.component.fixed
import com.patrykandpatrick.vico.compose.common.shape.markerCorneredShape
import com.patrykandpatrick.vico.compose.common.shape.rounded
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.cartesian.decoration.HorizontalLine
import com.patrykandpatrick.vico.core.cartesian.layer.ColumnCartesianLayer
import com.patrykandpatrick.vico.core.cartesian.marker.ColumnCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.core.common.Position
import com.patrykandpatrick.vico.core.common.component.TextComponent
import com.patrykandpatrick.vico.core.common.data.ExtraStore
import com.patrykandpatrick.vico.core.common.shape.CorneredShape
import java.text.DecimalFormat

/**
 * Extra-store key for the bottom-axis labels; BottomAxisValueFormatter looks labels up under it by
 * column index.
 */
internal val BottomAxisLabelKey = ExtraStore.Key<List<String>>()

/**
 * At most two decimals, trailing zeros dropped, no grouping, and a literal dram sign appended:
 * 1234.5 prints as "1234.5֏" and 10.0 as "10֏".
 */
private val YDecimalFormat = DecimalFormat("#.##֏")

/**
 * The x position is truncated with toInt to a list index, so column 2 shows the third label.
 */
private val BottomAxisValueFormatter =
    CartesianValueFormatter { context, x, _ -> context.model.extraStore[BottomAxisLabelKey][x.toInt()] }

/**
 * Uses only the first target and its first column; the chart has a single column layer with one
 * series, so the cast matches what the marker receives.
 */
private val MarkerValueFormatter = DefaultCartesianMarker.ValueFormatter { _, targets ->
    val column = (targets[0] as ColumnCartesianLayerMarkerTarget).columns[0]
    val startValue = YDecimalFormat.format(column.entry.y)

    // The span covers the whole value, so the text takes the same color as the bar it describes.
    SpannableStringBuilder().append(
        startValue,
        ForegroundColorSpan(column.color),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * threshold null means no limit line; categoryColor is parsed with toColorInt, which throws on a
 * string it cannot parse.
 */
@Composable
fun BarChartComponent(
    data: Map<String, List<DetailedTransaction>>,
    threshold: Double?,
    categoryColor: String
) {
    // remember keeps one producer across recompositions, so the host and the effect below share
    // it.
    val modelProducer = remember { CartesianChartModelProducer() }

    // Bottom-axis labels keep only the last five characters of each key.
    val keys = data.keys.map { it.takeLast(5) }
    // Keys and values come from the same map in the same iteration order, so index i of both
    // describes one column; a key with an empty list gets a zero-height column.
    val values = data.values.map { it.sumOf { it.amount } }
    // Keyed on Unit, this runs once when the composable enters composition; later recompositions
    // with different data do not start it again.
    LaunchedEffect(Unit) {
        modelProducer.runBarChartTransaction(values, keys)
    }

    // Each column is a 16dp line component filled with the category color.
    CartesianChartHost(
        chart = rememberCartesianChart(
            rememberColumnCartesianLayer(
                columnProvider = ColumnCartesianLayer.ColumnProvider.series(
                    rememberLineComponent(
                        fill = fill(Color(categoryColor.toColorInt())),
                        thickness = 16.dp
                    )
                )
            ),
            startAxis = VerticalAxis.rememberStart(),
            bottomAxis = HorizontalAxis.rememberBottom(valueFormatter = BottomAxisValueFormatter),
            marker = DefaultCartesianMarker(
                label = rememberTextComponent(
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlignment = Layout.Alignment.ALIGN_CENTER,
                    padding = insets(8.dp, 4.dp),
                    background = rememberShapeComponent(
                        fill = fill(MaterialTheme.colorScheme.background),
                        shape = markerCorneredShape(CorneredShape.Corner.Rounded),
                        strokeFill = fill(MaterialTheme.colorScheme.outline),
                        strokeThickness = 1.dp
                    ),
                    minWidth = TextComponent.MinWidth.fixed(40.dp)
                ),
                valueFormatter = MarkerValueFormatter
            ),
            decorations = listOfNotNull(threshold?.let { rememberHorizontalLine(it) })
        ),
        modelProducer = modelProducer
    )
}

@Composable
private fun rememberHorizontalLine(threshold: Double): HorizontalLine {
    val fill = fill(Color.Red)
    val line = rememberLineComponent(fill = fill, thickness = 2.dp)
    // The label text is read during composition, since stringResource cannot be called inside
    // remember's block.
    val labelText = stringResource(R.string.bar_chart_component_limit_line)
    val labelComponent = rememberTextComponent(
        margins = insets(6.dp, 0.dp, 0.dp, 0.dp),
        padding = insets(8.dp, 0.dp, 8.dp, 2.dp),
        background = shapeComponent(
            fill(Color.Red),
            CorneredShape.rounded(bottomLeft = 4.dp, bottomRight = 4.dp)
        )
    )
    // HorizontalLine is built again whenever the threshold changes, so a new limit is drawn at once.
    return remember(threshold) {
        // y is a lambda, so the line sits at the threshold in chart units whatever the y-range.
        HorizontalLine(
            y = { threshold },
            line = line,
            labelComponent = labelComponent,
            label = { labelText },
            verticalLabelPosition = Position.Vertical.Bottom
        )
    }
}
