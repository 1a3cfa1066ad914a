/*
 * Draws one expense category as a selectable card row with a colored swatch, the name and its
 * share, the formatted amount and a trailing arrow button. The caller owns the isSelected flag.
 * When it flips, the background tint and content opacity animate to their new targets. Font
 * weight, amount color and elevation switch at once. Taps on the card body go to onSelectClick,
 * while taps on the arrow go to onArrowClick, so selection and opening stay separate actions. A
 * preview renders the selected and unselected looks one above the other.
 */
package am.dramwise.sdk.ui.components

import am.dramwise.sdk.data.models.CategoryData
import am.dramwise.sdk.utils.formatAmount
import am.dramwise.sdk.utils.formatPercentage
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ExpenseCategoryItem(
    category: CategoryData,
    isSelected: Boolean,
    onSelectClick: () -> Unit,
    onArrowClick: () -> Unit
) {
    val backgroundColor by animateColorAsState(
        targetValue = if (isSelected) {
            // The 10% primary tint is composited over white to give an opaque container, so
            // nothing behind the card shows through the translucent primary color.
            MaterialTheme.colorScheme.primary.copy(alpha = 0.1f).compositeOver(Color.White)
        } else {
            Color.White
        },
        label = "background_color"
    )

    // Unselected rows fade to 60% opacity. The alpha is applied to the inner Row below, so the
    // card's own background and elevation stay fully opaque.
    val alpha by animateFloatAsState(
        targetValue = if (isSelected) 1.0f else 0.6f,
        label = "content_alpha"
    )

    // Modifier order matters here. The 70dp cap is applied before the padding, so it includes the
    // 12dp of vertical padding. Because clickable comes after the padding, the padded margin does
    // not respond to taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 70.dp)
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clickable(onClick = onSelectClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = if (isSelected) 2.dp else 0.dp
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha = alpha),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            // The weights 0.2, 0.8 and 0.2 share the width left after the two 12dp spacers in the
            // ratio 1:4:1. The swatch and the arrow each get 0.2/1.2, about 17%.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.2f)
                    .clip(RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp, topEnd = 0.dp, bottomEnd = 0.dp))
                    .background(Color(android.graphics.Color.parseColor(category.color)))
            )
            Spacer(Modifier.width(12.dp))
            Row(
                modifier = Modifier.weight(0.8f),
                verticalAlignment = Alignment.CenterVertically,
            )
            {
                // Weight 1f lets the name column take all space the amount Text does not need,
                // which pushes the amount to the trailing edge.
                Column(
                    modifier = Modifier.weight(1f)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = category.name,
                        fontSize = 16.sp,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        color = Color(0xFF1F2937)
                    )
                    Text(
                        text = category.percentage.formatPercentage(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        color = Color(0xFF6B7280)
                    )
                }
                // The amount switches to the theme's primary color only while selected. Otherwise
                // it uses a fixed dark gray.
                Text(
                    text = category.amount.formatAmount(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = if (isSelected) MaterialTheme.colorScheme.primary else Color(0xFF111827)
                )
            }
            Spacer(Modifier.width(12.dp))
            // The arrow button opens the category through onArrowClick.
            IconButton(
                onClick = onArrowClick,
                modifier = Modifier
                    .weight(0.2f)
            ) {
                // The category name is part of the description, so accessibility services can tell
                // the arrows apart across rows.
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Open ${category.name}")
            }
        }
    }
}

@Preview
@Composable
private fun ExpenseCategoryItemPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both preview items use identical data and differ only in isSelected, which isolates the
        // styling change.
        ExpenseCategoryItem(
            category = CategoryData(name = "Food & Dining", amount = 23550.0, percentage = 0.6, color = "#fca5a5"),
            isSelected = true,
            onSelectClick = {},
            onArrowClick = {},
        )
        ExpenseCategoryItem(
            category = CategoryData(name = "Food & Dining", amount = 23550.0, percentage = 0.6, color = "#fca5a5"),
            isSelected = false,
            onSelectClick = {},
            onArrowClick = {},
        )
    }
}
