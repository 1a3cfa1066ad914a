/*
 * Holds one chart slice: its label, float value and color.
 */
package am.dramwise.sdk.ui.components

import androidx.compose.ui.graphics.Color

data class ChartSegment(
    val label: String,
    val value: Float,
    val color: Color
)
