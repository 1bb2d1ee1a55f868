/*
 * Builds a rating dialog in Compose: RatingDialog opens a Dialog while visible is true or just
 * after a submit, and shows either RatingPrompt or RatingThanksContent. RatingPrompt keeps the
 * chosen Rating in its own state, draws one RatingOption per entry of Rating.ratings, and enables
 * its submit button only once a rating is chosen. A submit sets RatingDialog's logDone flag and
 * then calls submitRating, which swaps in the thanks panel. Closing that panel clears the flag and
 * calls onDismiss, and the prompt's close icon in RatingDialogTitle calls onDismiss directly.
 */
package app.ui.compose2

import androidx.compose.material3.MaterialTheme
import app.theme2.AppColors
import app.theme2.LocalColors
import app.ui.buttons.PrimaryButton

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app1001.common.domain.model.rating.Rating

import tv.app1001.android.R

/**
 * Shows the rating prompt and, after a submit, a thanks panel. logDone is reset when the thanks
 * panel is closed, so the dialog then follows visible again.
 */
@Composable
fun RatingDialog(
    visible: Boolean,
    contentTitle: String,
    onDismiss: () -> Unit,
    submitRating: (Rating) -> Unit,
    modifier: Modifier = Modifier
) {
    // Set once a rating was submitted, so the dialog stays open for the thanks content.
    val logDone = remember { mutableStateOf(false) }
    // Because logDone also keeps this true, the thanks panel stays up even if the caller sets
    // visible to false when a rating is submitted.
    if (visible || logDone.value) {
        // Dismiss requests from the dialog window do nothing, so it closes only through the close
        // icons and buttons that call onDismiss; with platform default width off, each card sets
        // its own width at 90% of the available width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            )
        ) {
            if (logDone.value) {
                // logDone is cleared before onDismiss, so if visible is still true afterwards the
                // prompt shows again rather than the thanks panel.
                RatingThanksContent(onDismiss = {
                    logDone.value = false
                    onDismiss()
                })
            } else {
                // RatingPrompt leaves composition while the thanks panel shows, so its remembered
                // selection is dropped and it comes back with nothing chosen.
                RatingPrompt(
                    contentTitle = contentTitle,
                    onDismiss = onDismiss
                ) { rating ->
                    logDone.value = true
                    // Because the flag is set first, the switch to the thanks panel does not
                    // depend on what submitRating does.
                    submitRating(rating)
                }
            }
        }
    }
}

/**
 * Header row for the prompt: the title takes all the width left over by the 24 dp close icon,
 * which calls onDismiss when tapped.
 */
@Composable
fun RatingDialogTitle(
    onDismiss: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(R.string.ratingPromptTitle),
            color = AppColors.dialogText,
            fontSize = 18.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.5.sp,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1.0f, true)
        )
        Image(
            painter = painterResource(R.drawable.close),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppColors.dialogText),
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .clickable(onClick = onDismiss)
        )
    }
}

/**
 * One tappable icon-and-label column; position is used as the duration of the colour animation in
 * milliseconds, 200 by default.
 */
@Composable
fun RatingOption(
    rating: Rating,
    selected: Boolean,
    color: Color,
    modifier: Modifier,
    position: Int = 200,
    callback: () -> Unit
) {
    // Icon tint and label colour both read this animated value, so a change of color, for example
    // when another option is picked, fades both over the same tween.
    val animatedColor = animateColorAsState(color, tween(position, easing = FastOutLinearInEasing))
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .clickable(onClick = callback)
            .padding(vertical = 4.dp)
    ) {
        // ContentScale.None draws the icon at its own size inside the 32 dp box, without scaling
        // it.
        Image(
            painter = painterResource(rating.icon),
            contentDescription = null,
            contentScale = ContentScale.None,
            colorFilter = ColorFilter.tint(animatedColor.value),
            modifier = Modifier.size(32.dp)
        )
        Text(
            text = stringResource(rating.label),
            fontSize = 12.sp,
            color = animatedColor.value,
            lineHeight = 16.sp,
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Prompt card: title, a description that includes contentTitle, a row of options and a submit
 * button; submitRating is only ever called with the chosen Rating.
 */
@Composable
fun RatingPrompt(
    contentTitle: String,
    onDismiss: () -> Unit,
    submitRating: (Rating) -> Unit
) {
    // Holds the option last tapped; it is null until the first tap, and a tap on another option
    // replaces it.
    val selectedRatingState = remember {
        mutableStateOf<Rating?>(null)
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth(0.9f)
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.dialogBackground)
            .padding(horizontal = 20.dp, vertical = 24.dp)
    ) {
        RatingDialogTitle(onDismiss = onDismiss)
        Text(
            text = stringResource(R.string.ratingDescriptionWithContent, contentTitle),
            color = AppColors.dialogText,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.3.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.fillMaxWidth()
        )
        // Each option gets weight 1, so all options share the row width equally.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            for (rating in Rating.ratings) {
                val selected = selectedRatingState.value == rating
                // With three options and the second chosen, the second gets the active highlight
                // and the other two the light colour; with none chosen, all three use the theme's
                // inactive colour.
                val color = when {
                    selected -> AppColors.dialogTextHighlightActive
                    selectedRatingState.value != null -> AppColors.dialogTextLight
                    else -> LocalColors.current.inactive
                }
                RatingOption(
                    rating = rating,
                    selected = selected,
                    color = color,
                    modifier = Modifier.weight(1f, true),
                    callback = { selectedRatingState.value = rating }
                )
            }
        }

        // The click lambda is kept across recompositions until submitRating changes, and it reads
        // the selection when clicked, so it submits the choice current at click time; the button
        // is disabled while nothing is chosen.
        PrimaryButton(
            text = stringResource(R.string.ratingSubmit),
            onClick = remember(submitRating) {
                { selectedRatingState.value?.let { submitRating(it) } }
            },
            enabled = selectedRatingState.value != null,
            modifier = Modifier.fillMaxWidth(),
            testTag = "content_rating_dialog_submit"
        )
    }
}

/**
 * Thanks card shown after a submit; the close icon and the dismiss button both call onDismiss,
 * which in RatingDialog also clears logDone.
 */
@Composable
fun RatingThanksContent(
    onDismiss: () -> Unit
) {
    // Uses the same width, shape, background and padding as RatingPrompt, so both cards share one
    // look.
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth(0.9f)
            .clip(RoundedCornerShape(16.dp))
            .background(AppColors.dialogBackground)
            .padding(horizontal = 20.dp, vertical = 24.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.ratingThanksTitle),
                color = AppColors.dialogText,
                fontSize = 18.sp,
                lineHeight = 24.sp,
                letterSpacing = 0.5.sp,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.weight(1.0f, true)
            )
            Image(
                painter = painterResource(R.drawable.close),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppColors.dialogText),
                modifier = Modifier
                    .size(24.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onDismiss)
            )
        }
        Text(
            text = stringResource(R.string.ratingThanksDescription),
            color = AppColors.dialogText,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.3.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.fillMaxWidth()
        )
        PrimaryButton(
            onClick = onDismiss,
            text = stringResource(R.string.dismiss),
            modifier = Modifier.fillMaxWidth(),
            testTag = "content_rating_dialog_dismiss"
        )
    }
}
