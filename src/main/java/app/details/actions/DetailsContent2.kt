/*
 * Shows the details header: the title, an optional premium badge above it, and a crown at the
 * right edge when the user's subscription cannot play the content. The badge resource depends only
 * on subscriptionStatus. The crown depends on both subscriptionStatus and premiumStatus through
 * canPlay. While showPlaceholder is true, only the title text is masked.
 */
package app.details.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.canPlay
import com.google.accompanist.placeholder.material.placeholder
import tv.app1001.android.R
import app.theme2.LocalColors
import app.ui.components.ImageBadge
import app.theme2.Dimens.horizontalPadding as DefaultSpacing

@Composable
fun DetailsContent2(
    title: String,
    subscriptionStatus: PremiumContentType,
    premiumStatus: Int,
    showPlaceholder: Boolean,
) {
    // An empty title skips the whole Row, including its 16dp bottom padding and the crown, so no
    // space is reserved.
    if (title.isNotEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = DefaultSpacing, end = DefaultSpacing, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Weight 1f gives the column all the width left after the crown box, so a long title
            // wraps instead of pushing the crown off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The badge is recomputed only when subscriptionStatus changes. A null result from
                // premiumBadgeRes leaves the badge out of the column.
                val badge by remember(subscriptionStatus) {
                    derivedStateOf<Int?> { premiumBadgeRes(subscriptionStatus) }
                }
                badge?.let { ImageBadge(it, modifier = Modifier.size(40.dp)) }
                // The test tag lets UI tests find the title.
                Text(
                    text = title,
                    modifier = Modifier
                        .testTag("details_title")
                        .placeholder(
                            visible = showPlaceholder,
                            color = LocalColors.current.placeholder.copy(alpha = 0.5f),
                        ),
                    color = LocalColors.current.titleText,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // Content the user's subscription cannot play is marked with a crown.
            if (!subscriptionStatus.canPlay(premiumStatus)) {
                // Clip and border use the same 12dp rounded shape, so the 2dp accent outline
                // follows the clipped corners. The 24dp crown centered in the 40dp box leaves 8dp
                // on each side.
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .border(2.dp, LocalColors.current.accent, RoundedCornerShape(12.dp))
                        .background(Color.Transparent, RectangleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.premium_crown),
                        contentDescription = "Premium Content",
                        modifier = Modifier.size(24.dp),
                        tint = LocalColors.current.accent,
                    )
                }
            }
        }
    }
}
