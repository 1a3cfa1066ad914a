/*
 * Draws an animated donut chart in which each segment's arc is proportional to its share of the
 * summed segment values, with a label and the whole-number total drawn in the center. Each segment
 * gets its own spring animation that moves its sweep angle toward a target, and the canvas lays
 * those arcs end to end clockwise from the top. A preview renders it with four sample segments.
 */
package am.dramwise.sdk.ui.components

import am.dramwise.sdk.R
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
internal fun PieChartComponent(
    segments: List<ChartSegment>,
    modifier: Modifier = Modifier,
    donutThickness: Float = 60f
) {
    // The total drives both the arc proportions and the center text.
    val totalValue = segments.sumOf { segment -> segment.value.toDouble() }.toFloat()
    val totalText = stringResource(R.string.pie_chart_component_total)
    // Compose keys each animation state by call position, so a segment keeps its animation only
    // while the list order and length stay the same.
    val animatedAngles = segments.map { segment ->
        val targetAngle = if (totalValue > 0) (segment.value / totalValue) * 360f else 0f
        animateFloatAsState(
            targetValue = targetAngle,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioMediumBouncy,
                stiffness = Spring.StiffnessLow
            ),
            label = "angle_${segment.label}"
        )
    }

    Canvas(modifier = modifier.size(300.dp).padding(16.dp), contentDescription = "$totalText ${totalValue.toInt()}֏") {
        // Using the smaller side keeps the arc bounds square, so the ring stays circular, and the
        // topLeft offset centers that square.
        val canvasSize = size.minDimension
        var startAngle = -90f // Start from top

        segments.forEachIndexed { index, segment ->
            val sweepAngle by animatedAngles[index]
            drawArc(
                color = segment.color,
                startAngle = startAngle,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = Offset((size.width - canvasSize) / 2, (size.height - canvasSize) / 2),
                size = Size(canvasSize, canvasSize),
                style = Stroke(width = donutThickness, cap = StrokeCap.Butt)
            )
            // Adding the current animated sweep keeps the segments touching even while they are
            // still animating.
            startAngle += sweepAngle
        }
        // Draw text in the center
        drawContext.canvas.nativeCanvas.apply {
            // The -20 and +50 pixel offsets and the text sizes are raw pixels and do not scale
            // with screen density.
            drawText(
                totalText,
                size.width / 2,
                size.height / 2 - 20,
                android.graphics.Paint().apply {
                    textAlign = android.graphics.Paint.Align.CENTER
                    textSize = 40f
                    color = android.graphics.Color.GRAY
                }
            )
            drawText(
                "${totalValue.toInt()}֏",
                size.width / 2,
                size.height / 2 + 50,
                android.graphics.Paint().apply {
                    textAlign = android.graphics.Paint.Align.CENTER
                    textSize = 60f
                    isFakeBoldText = true
                    color = android.graphics.Color.BLACK
                }
            )
        }
    }
}

@Preview
@Composable
private fun PieChartComponentPreview() {
    PieChartComponent(
        segments = listOf(
            ChartSegment(label = "Mobile", value = 600f, color = Color(0xFF6366F1)),
            ChartSegment(label = "Desktop", value = 200f, color = Color(0xFF8B5CF6)),
            ChartSegment(label = "Tablet", value = 100f, color = Color(0xFFEC4899)),
            ChartSegment(label = "Other", value = 50f, color = Color(0xFF14B8A6))
        ),
        modifier = Modifier.fillMaxWidth()
    )
}
