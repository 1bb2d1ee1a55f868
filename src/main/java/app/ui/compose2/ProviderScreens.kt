/*
 * Draws a provider's detail screen: a pinned header with a back button, then a scrolling column
 * with an intro sentence, numbered how-to-watch steps, an optional button to open the provider's
 * app and optional support contacts. ProviderDetails resolves the provider name once and uses it
 * in every string, while ProviderStep and ProviderSupportText draw the step rows and the clickable
 * support paragraph. A section whose source fields are blank is left out. Taps on the phone number
 * or email address are matched through string annotations and handed to ContactActionLambda
 * objects that wrap the caller's callbacks.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.strings.StringResources
import app.theme2.AppColors.border as DividerColor
import app.theme2.LocalColors
import app.download.ui.BackButton
import app.download.ui.DetailsLabel
import tv.app1001.android.R

/**
 * Used by ProviderStep for both the badge border and its fill, so the two outlines match.
 */
val roundedShape = RoundedCornerShape(12.dp)

/**
 * Adds a fixed 56 dp height to the caller's modifier, gives the button 16 dp corners instead of
 * roundedShape, and fills it with the theme accent.
 */
@Composable
fun ProviderActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Button(
        onClick = onClick,
        modifier = modifier.height(56.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = LocalColors.current.accent),
    ) {
        Text(text = text)
    }
}

/**
 * The three action callbacks are never called here. Each is wrapped in an action object built with
 * the context, and the app button's wrapper also gets the provider.
 */
@Composable
fun ProviderDetails(
    provider: B2bProviderUi,
    onBack: () -> Unit,
    modifier: Modifier,
    onOpenProviderApp: () -> Unit,
    onCallSupport: () -> Unit,
    onEmailSupport: () -> Unit,
) {
    // Read during composition so it can be passed into the click actions built below, which run
    // later on a tap.
    val context = LocalContext.current
    // provider.name is treated as a string id with no format arguments. The result is used for the
    // header title, the intro, the button label and the support paragraph.
    val providerName = StringResources.getFormattedStringById(provider.name, emptyArray())

    // The background is applied before statusBarsPadding, so it covers the status bar area while
    // the content starts below it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(LocalColors.current.background)
            .statusBarsPadding(),
    ) {
        // The header sits outside the scrolling column, so it stays in place while the steps
        // scroll.
        DetailsLabel(
            backgroundColor = LocalColors.current.background,
            modifier = Modifier.fillMaxWidth(),
            navigationIcon = { BackButton(onBack) },
            title = providerName,
        )
        // The scroll modifier comes before the horizontal padding, so the scrollable area spans
        // the full width and the 16 dp inset applies only to the content inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Text(
                text = stringResource(R.string.providerInstructionsIntro, providerName),
                modifier = Modifier.padding(top = 16.dp),
                color = LocalColors.current.colorOnAccent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.body1,
            )

            // Recomputed on every recomposition. For example, ids that resolve to "Open app", "  "
            // and "Sign in " give two steps, "Open app" and "Sign in".
            val steps = provider.howToWatchSteps
                .map { step -> StringResources.getFormattedStringById(step, emptyArray()).trim() }
                .filter { it.isNotBlank() }

            // The steps title appears only if at least one step is left after filtering.
            if (steps.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.providerStepsTitle),
                    modifier = Modifier.padding(top = 40.dp, bottom = 12.dp),
                    color = LocalColors.current.colorOnAccent,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.subtitle1,
                )
                // Numbers count from 1 over the filtered list, so dropped blank entries leave no
                // gaps.
                steps.forEachIndexed { index, step ->
                    ProviderStep(
                        number = index + 1,
                        text = step,
                    )
                }
            }

            // A blank deeplinkUrl hides the button completely.
            if (provider.deeplinkUrl.isNotBlank()) {
                ProviderActionButton(
                    text = stringResource(R.string.openProviderApp, providerName),
                    onClick = OpenProviderAppAction(onOpenProviderApp, context, provider),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                )
            }

            // Either contact being non-blank is enough to show the divider and the support
            // paragraph. ProviderSupportText then skips whichever value is blank.
            if (provider.supportPhone.isNotBlank() || provider.supportEmail.isNotBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                // A 1 dp full-width box filled with the border color acts as the divider line.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(DividerColor),
                )
                // The two wrappers differ only in the callback they hold and the trailing 0 or 1
                // argument.
                ProviderSupportText(
                    providerName = providerName,
                    phone = provider.supportPhone,
                    email = provider.supportEmail,
                    onCallSupport = ContactActionLambda(onCallSupport, context, 0),
                    onEmailSupport = ContactActionLambda(onEmailSupport, context, 1),
                    modifier = Modifier.padding(vertical = 12.dp),
                )
            }
        }
    }
}

/**
 * The 32 dp badge keeps its width, and the weighted text takes the rest of the row, so long steps
 * wrap beside the number.
 */
@Composable
fun ProviderStep(number: Int, text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .size(32.dp)
                .border(2.dp, LocalColors.current.accent, roundedShape)
                .background(LocalColors.current.background, roundedShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = number.toString(),
                color = LocalColors.current.accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.body1,
            )
        }
        Text(
            text = text,
            modifier = Modifier.weight(1.0F),
            color = LocalColors.current.colorOnAccent,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.body1,
        )
    }
}

/**
 * Draws the support help sentence and highlights the phone and email values inside it. A tap on
 * either one calls the matching wrapper with the tapped value.
 */
@Composable
fun ProviderSupportText(
    providerName: String,
    phone: String,
    email: String,
    onCallSupport: ContactActionLambda,
    onEmailSupport: ContactActionLambda,
    modifier: Modifier,
) {
    // The phone and email are format arguments here, so they can be highlighted only if they
    // appear literally in the formatted text.
    val template = stringResource(
        R.string.providerSupportHelp,
        providerName,
        phone,
        email,
    )
    // Keeps only non-blank values that occur in the template (case-sensitive) and orders them by
    // first occurrence, so the cursor below only moves forward.
    val contacts = listOf(
        "phone" to phone,
        "email" to email,
    )
        .filter { (_, value) -> !value.isBlank() && template.contains(value, ignoreCase = false) }
        .sortedBy { template.indexOf(it.second) }
    val accent = LocalColors.current.accent
    // Each contact found in the template is highlighted and tagged with its kind for click handling.
    val annotated = buildAnnotatedString {
        // Index into the template up to which text has already been appended.
        var cursor = 0
        contacts.forEachIndexed { index, (kind, value) ->
            val start = template.indexOf(value, startIndex = cursor, ignoreCase = false)
            // If a value is not found after the cursor, nothing is appended for it, and its text
            // stays in the plain remainder.
            if (start >= 0) {
                // The plain text before the value loses its trailing spaces, and the separator
                // below supplies exactly one break.
                append(template.substring(cursor, start).trimEnd())
                append(if (kind == "email" && index > 0) "\n" else " ")
                pushStringAnnotation(tag = kind, annotation = value)
                withStyle(SpanStyle(color = accent)) {
                    append(value)
                }
                pop()
                // Skips past the value so the next search and the trailing append start after it.
                cursor = start + value.length
            }
        }
        // Appends whatever follows the last highlighted value, or the whole template if nothing
        // was matched.
        append(template.substring(cursor))
    }

    // A tap looks up annotations at the tapped character offset. Only the first annotation is
    // used, and plain text without one does nothing.
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = MaterialTheme.typography.body1.copy(
            color = LocalColors.current.colorOnAccent,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        ),
        onClick = { offset ->
            annotated.getStringAnnotations(offset, offset).firstOrNull()?.let { annotation ->
                when (annotation.tag) {
                    "phone" -> onCallSupport.invoke(annotation.item)
                    "email" -> onEmailSupport.invoke(annotation.item)
                }
            }
        },
    )
}
