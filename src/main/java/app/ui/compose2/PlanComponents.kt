/*
 * Builds the Compose pieces of a subscription plan screen: checkmark text lines, a collapsible
 * package list, provider cards, a package details card and small image helpers. Larger pieces are
 * built from smaller ones here. PlanContainer, PackageList and PlanDetails render each line
 * through CheckItem, and ExpandablePackages reveals a PackageList under a clickable header.
 * PlanItem and IconButtonRow load remote images through RemoteIcon. The shared shapes are
 * immutable, so the only changing state is the expanded flag that ExpandablePackages remembers.
 */
package app.ui.compose2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Text as DetailText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import app.strings.StringResources
import app.theme2.AppColors
import app.theme2.LocalColors
import tv.app1001.android.R

/**
 * Groups the plan-screen composables and the shapes they share; each function reads theme colors
 * from LocalColors.current or AppColors at call time.
 */
object PlanComponents {

    /**
     * A 16dp rounded-corner shape, despite its name; PlanDetails uses it to both clip and border
     * its outer column so the two outlines match.
     */
    val sectionPadding = RoundedCornerShape(16.dp)
    /**
     * A 12dp rounded-corner shape, despite its name; PlanItem and IconButtonRow use it to clip,
     * border and fill their cards.
     */
    val itemSpacing = RoundedCornerShape(12.dp)
    val cardRadius = 12.6.dp

    init {
        // Placeholder lists built once at load time and discarded.
        List(8) { "" }
        List(5) { "" }
    }

    /* ---------------------------------------------------------------- */
    /* PLAN ROW CONTAINER                                             */
    /* ---------------------------------------------------------------- */

    @Composable
    fun PlanContainer(
        list: ArrayList<String>,
        onItemSelected: (String) -> Unit
    ) {
        // Each string becomes one clickable row, stacked in list order.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            Column {
                // The callback receives the row's own string, so two equal strings in the list
                // give the same callback value.
                list.forEach { item ->
                    Box(modifier = Modifier.clickable { onItemSelected(item) }) {
                        CheckItem(item)
                    }
                }
            }
        }
    }

    /**
     * Draws one checkmark line: an accent-tinted check icon followed by the text.
     */
    @Composable
    fun CheckItem(text: String) {
        // Top alignment keeps the icon level with the first line when the text wraps onto several
        // lines.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Decorative only: no content description, so screen readers read just the text.
            Icon(
                painter = painterResource(R.drawable.check),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = LocalColors.current.accent
            )
            // weight(1f) gives the text all the width left after the 20dp icon and 4dp gap, so
            // long text wraps instead of pushing the icon out of the row.
            DetailText(
                text = text,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = LocalColors.current.colorOnBackground,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
    }

    /**
     * Stacks one CheckItem per string, with no click handling.
     */
    @Composable
    fun PackageList(list: List<String>) {
        // An empty list emits nothing at all, not even the full-width container.
        if (list.isEmpty()) return
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            Column {
                list.forEach {
                    CheckItem(it)
                }
            }
        }
    }

    /**
     * Shows a header row with a rotating arrow; clicking it toggles a reveal of the package list
     * and reports the new state to the caller.
     */
    @Composable
    fun ExpandablePackages(list: ArrayList<String>, onItemSelected: (Boolean) -> Unit) {
        // This return comes before remember, so while the list is empty no expanded state exists;
        // when items arrive the section starts collapsed.
        if (list.isEmpty()) return
        // Starts collapsed and survives recomposition, but not leaving and re-entering
        // composition.
        var isExpanded by remember { mutableStateOf(false) }
        // Animates the arrow between 0 and 180 degrees, so it points up once expanded and turns
        // back when collapsed.
        val rotation by animateFloatAsState(if (isExpanded) 180F else 0F)
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable {
                    isExpanded = !isExpanded
                    // Called after the toggle, so it gets the new value: the first click passes
                    // true, the next passes false.
                    onItemSelected(isExpanded)
                },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val headerText = stringResource(R.string.subscriptionPackages)
                Text(
                    text = headerText,
                    color = LocalColors.current.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge
                )
                Icon(painter = painterResource(R.drawable.arrow_down),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).rotate(rotation),
                    tint = LocalColors.current.textPrimary
                )
            }
            // Fades and grows the list vertically on expand and reverses both on collapse; while
            // hidden, the list is not composed.
            AnimatedVisibility(
                visible = isExpanded,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                PackageList(list)
            }
        }
    }


    /* ---------------------------------------------------------------- */
    /* SINGLE PLAN ITEM                                                 */
    /* ---------------------------------------------------------------- */

    @Composable
    fun PlanItem(
        plan: B2bProviderUi,
        modifier: Modifier,
        onClick: DispatchAction?
    ) {
        // Clip, border and background all use this one shape, so the fill and outline share the
        // same rounded corners.
        val shape = itemSpacing
        // The clip comes before the background, so the fill stays inside the rounded corners. The
        // click handler is added before the padding, so the whole card, padding included, is the
        // touch target. With a null onClick the card is not clickable.
        Column(
            modifier = modifier
                .clip(shape)
                .border(1.dp, AppColors.border, shape)
                .background(AppColors.cardBackground)
                .then(
                    if (onClick != null) Modifier.clickable { onClick.invoke() } else Modifier
                )
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The provider image is drawn at 48dp in a circle, above the name.
            RemoteIcon(plan.iconUrl, size = 48.dp)
            // The name is resolved through StringResources with no format arguments and kept to
            // one centered, ellipsized line.
            Text(
                text = StringResources.getFormattedStringById(plan.name, emptyArray()),
                color = LocalColors.current.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    /* ---------------------------------------------------------------- */
    /* PACKAGE DETAILS                                                  */
    /* ---------------------------------------------------------------- */

    @Composable
    fun PlanDetails(details: B2bPackageUi) {
        // Read here in composition because LocalColors.current cannot be read inside the
        // drawWithContent lambda, which runs at draw time.
        val gradientColor = LocalColors.current.background
        // An outer Box lets the popular badge overlap the bordered card rather than sit below it.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(sectionPadding)
                    .border(2.dp, AppColors.border, sectionPadding),
            ) {
                // Height is capped at 108dp. The gradient rect covers the whole image bounds,
                // running from transparent at the top to the background color at the bottom.
                AsyncImage(
                    details.imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 108.dp)
                        .drawWithContent {
                            drawContent()
                            // Fade the image bottom into the background color
                            drawRect(Brush.verticalGradient(listOf(Color.Transparent, gradientColor)))
                        }
                )
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    DetailText(
                        text = StringResources.getFormattedStringById(details.headerKey, emptyArray()),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = LocalColors.current.colorOnBackground,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    )
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        DetailText(
                            text = StringResources.getFormattedStringById(details.perksHeaderKey, emptyArray()),
                            style = MaterialTheme.typography.bodyMedium.copy(
                                color = LocalColors.current.accent,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                        // Perk keys are resolved through StringResources before they are shown.
                        // A key list that is empty adds no rows under the perks header.
                        details.perkKeys.forEach {
                            CheckItem(StringResources.getFormattedStringById(it, emptyArray()))
                        }
                    }
                }
            }

            // Drawn after the card's column inside the same Box, so the badge paints on top of the
            // card border.
            if (details.isMostPopular) {
                // TopCenter alignment plus a -12dp offset lifts the badge so it sits across the
                // card's top edge. The offset comes before clip and background, so the whole pill
                // moves together.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(y = (-12).dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(LocalColors.current.accent)
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.mostPopular),
                        color = AppColors.onAccent,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

    /* ---------------------------------------------------------------- */
    /* INFO HINT                                                        */
    /* ---------------------------------------------------------------- */

    @Composable
    fun InfoHint(modifier: Modifier) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                painter = painterResource(R.drawable.info_filled),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = LocalColors.current.colorOnBackground
            )
            // The text takes the remaining width, wrapping beside the 15dp icon, and is shifted up
            // 4dp relative to the top-aligned icon.
            Box(modifier = Modifier.weight(1f, true).offset(y = (-4).dp)) {
                Text(
                    text = stringResource(R.string.b2bProviderLoginHint),
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = LocalColors.current.colorOnBackground,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.sp
                    )
                )
            }
        }
    }

    /* ---------------------------------------------------------------- */
    /* ICON + LABEL ROW                                                 */
    /* ---------------------------------------------------------------- */

    @Composable
    fun IconButtonRow(
        iconUrls: List<String>,
        label: String,
        onClick: () -> Unit,
        modifier: Modifier
    ) {
        // Same card styling as PlanItem, but this card is always clickable and uses 16dp padding.
        val shape = itemSpacing
        // Content is a row of provider icons above a label row, with 16dp between them.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            modifier = modifier
                .clip(shape)
                .border(1.dp, AppColors.border, shape)
                .background(AppColors.cardBackground)
                .clickable { onClick() }
                .padding(16.dp)
        ) {
            // Negative spacing makes the provider icons overlap
            Row(
                horizontalArrangement = Arrangement.spacedBy((-6).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each icon uses RemoteIcon's default 40dp size, so with the -6dp spacing each
                // icon covers 6dp of the one before it.
                iconUrls.forEach { iconUrl ->
                    RemoteIcon(iconUrl)
                }
            }
            // SpaceBetween pins the label to the start and the forward arrow to the end of the
            // full card width.
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = label,
                    style = MaterialTheme.typography.titleSmall.copy(
                        color = LocalColors.current.colorOnBackground,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 24.sp
                    )
                )
                Icon(
                    painter = painterResource(R.drawable.arrow_forward_long),
                    contentDescription = null,
                    modifier = Modifier.size(width = 16.dp, height = 14.dp),
                    tint = LocalColors.current.textPrimary
                )
            }
        }
    }


    /* ---------------------------------------------------------------- */
    /* HELPERS                                                         */
    /* ---------------------------------------------------------------- */

    @Composable
    fun LogoImage(
        iconUrl: String,
        size: Dp,
        modifier: Modifier = Modifier
    ) {
        // Crop fills the square of the given size, trimming any overflow, before the 7.2dp corners
        // are clipped. Caller modifiers come first, ahead of size and clip.
        AsyncImage(
            iconUrl,
            contentDescription = null,
            modifier = modifier.size(size).clip(RoundedCornerShape(7.2.dp)),
            contentScale = ContentScale.Crop
        )
    }

    /**
     * Loads an image into a circle, 40dp unless given. It sets no content scale, so AsyncImage's
     * default scaling applies instead of the crop used by LogoImage.
     */
    @Composable
    fun RemoteIcon(iconUrl: String, modifier: Modifier = Modifier, size: Dp = 40.dp) {
        AsyncImage(
            iconUrl,
            contentDescription = null,
            modifier = modifier.size(size).clip(CircleShape)
        )
    }

}
