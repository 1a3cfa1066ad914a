/*
 * Draws one tappable merchant row: a 12 dp dot in the category colour, followed by the merchant
 * name.
 */
package am.dramwise.sdk.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt

/**
 * One merchant row: a dot in the category's colour and the merchant's name; a tap calls onClick.
 */
@Composable
fun MerchantComponent(
    merchant: String,
    categoryColor: String,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the 12 dp padding above and below is part of the tap
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // categoryColor is parsed by toColorInt, which throws IllegalArgumentException for a
        // string it cannot parse. Callers must pass a colour string such as the test data's
        // #6FA8DC.
        Box(
            modifier = Modifier
                .size(12.dp)
                .background(Color(categoryColor.toColorInt()), CircleShape)
        )
        Spacer(Modifier.width(12.dp))
        Text(text = merchant)
    }
}
