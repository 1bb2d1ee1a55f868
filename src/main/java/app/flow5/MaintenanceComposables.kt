/*
 * Shows a maintenance notice, either across the whole app at launch or inside a titled section,
 * with a looping animation, a title and a message. MaintenanceContent is the shared entry point
 * that both wrappers call. It picks the animation by whether the maintenance is unplanned and
 * reports the source screen through the callback. It then uses the section layout when a title is
 * given and the full-screen scaffold otherwise. Only the scaffold draws the help panel, though
 * both layouts keep BottomPanelHeight free at the bottom, and MaintenanceMessage bolds the values
 * it inserts into the message.
 */
package app.flow5

import analytics.TrackScreenView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import app.theme2.LocalColors
import app1001.common.domain.model.mika.Maintenance
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Surface as AppSurface
import tv.app1001.android.R

/**
 * Both layouts use this as bottom padding, and the scaffold passes it to the help panel as its
 * height, so changing it moves the content and resizes the panel together.
 */
val BottomPanelHeight: Dp = 88.dp

@Composable
fun SectionTitle(title: String) {
    val colors = LocalColors.current
    Text(
        text = title,
        color = colors.colorOnBackground,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = 16.sp
    )
}

@Composable
fun AppLaunchMaintenance(maintenance: Maintenance, state: (String) -> Unit) {
    // A null section title makes MaintenanceContent choose the full-screen scaffold, and the
    // callback receives "app_launch" as the source screen.
    MaintenanceContent(maintenance, sourceScreen = "app_launch", sectionTitle = null, callback = state)
}

@Composable
fun MaintenanceContent(
    maintenance: Maintenance,
    sourceScreen: String,
    sectionTitle: String?,
    callback: (String) -> Unit
) {
    val isUnplanned = maintenance.isUnplanned()
    // Wrapping the callback lets the effect below call the newest lambda without restarting when
    // only the lambda changes between recompositions.
    val currentCallback by rememberUpdatedState(callback)
    // The composition is null until the raw resource has loaded, and it is passed on unchanged to
    // whichever layout is chosen.
    val composition = rememberLottieComposition(
        LottieCompositionSpec.RawRes(
            if (isUnplanned) R.raw.ic_unplanned_maintenance else R.raw.ic_planned_maintenance
        )
    ).value

    // Reported again whenever the maintenance mode, type or source screen changes
    LaunchedEffect(maintenance.mode, maintenance.type, sourceScreen) {
        // The effect runs on the first composition and again only when one of its three keys
        // changes, so ordinary recompositions do not repeat the report.
        currentCallback(sourceScreen)
    }

    AppSurface(
        modifier = Modifier
            .fillMaxSize()
            .testTag(
                if (isUnplanned) "unexpected_maintenance_screen" else "planned_maintenance_screen"
            ),
        color = LocalColors.current.background
    ) {
        // A non-null title selects the section layout with its own header, while null selects the
        // scaffold, which includes the help panel.
        if (sectionTitle != null) {
            MaintenanceSectionLayout(maintenance, composition, sectionTitle)
        } else {
            MaintenanceScaffold(maintenance, composition)
        }
    }

    // The screen is tracked with fixed arguments, whatever the source screen or the maintenance
    // type.
    TrackScreenView("Error Dialog", "error")
}

@Composable
fun MaintenanceSection(
    maintenance: Maintenance,
    sourceScreen: String,
    sectionTitle: String,
    actionMapper: (String) -> Unit
) {
    // Because the title is non-null here, this always produces the section layout, and
    // actionMapper receives sourceScreen once per effect run.
    MaintenanceContent(maintenance, sourceScreen, sectionTitle, actionMapper)
}

@Composable
fun InfoItem(iconRes: Int, label: String, iconSize: Dp, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // Unspecified tint keeps the drawable's own colours, and the label serves as the icon's
        // accessibility description.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = label,
            modifier = Modifier.size(iconSize),
            tint = Color.Unspecified
        )
    }
}

@Composable
fun MaintenanceScaffold(maintenance: Maintenance, composition: LottieComposition?) {
    // BoxWithConstraints supplies the maxWidth that the help panel uses to scale its spacings and
    // icon size.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = BottomPanelHeight),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            LottieAnimation(composition = composition, iterations = LottieConstants.IterateForever)
            MaintenanceMessage(maintenance)
        }
        // The panel is aligned to the bottom centre so it sits in the area the column leaves free
        // through its bottom padding.
        MaintenanceHelpPanel(BottomPanelHeight, maxWidth, Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun MaintenanceMessage(maintenance: Maintenance, sectionTitle: String? = null) {
    val isUnplanned = maintenance.isUnplanned()
    val formattedTime = maintenance.formattedExpectedResumeTime()

    // The four cases come from section versus app and unplanned versus planned. The planned
    // section string gets three format arguments, with the section title passed twice and the
    // expected resume time between them.
    val baseMessage = when {
        sectionTitle != null && isUnplanned -> stringResource(
            R.string.unexpectedMaintenanceSectionMessage,
            sectionTitle
        )
        sectionTitle != null -> stringResource(
            R.string.plannedMaintenanceSectionMessage,
            sectionTitle, formattedTime, sectionTitle
        )
        isUnplanned -> stringResource(R.string.unexpectedMaintenanceAppMessage)
        else -> stringResource(R.string.plannedMaintenanceAppMessage, formattedTime)
    }

    // This list holds the values inserted into baseMessage, and it only needs each value once
    // because the loop below bolds every match.
    val boldValues = when {
        sectionTitle != null && isUnplanned -> listOf(sectionTitle)
        sectionTitle != null -> listOf(sectionTitle, formattedTime)
        isUnplanned -> emptyList()
        else -> listOf(formattedTime)
    }

    // The heading depends only on whether the maintenance is unplanned, not on whether a section
    // title is given.
    Text(
        text = stringResource(
            if (isUnplanned) R.string.unexpectedMaintenanceTitle else R.string.plannedMaintenanceTitle
        ),
        color = AppColors.primaryText,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        lineHeight = 28.sp
    )
    Spacer(modifier = Modifier.height(16.dp))

    // Every occurrence of each inserted value is emphasised in the message
    val annotated = buildAnnotatedString {
        append(baseMessage)
        // Blank values are skipped because indexOf("") would match at every position: with a zero
        // length the index would never advance and the loop would never end.
        boldValues.filter { it.isNotBlank() }.forEach { value ->
            var index = baseMessage.indexOf(value)
            while (index >= 0) {
                addStyle(SpanStyle(fontWeight = FontWeight.Bold), index, index + value.length)
                // The next search starts at the end of the current match, so matches never
                // overlap. For example, the value "aa" in "aaaa" is bolded at 0–2 and 2–4.
                index = baseMessage.indexOf(value, index + value.length)
            }
        }
    }

    Text(
        text = annotated,
        color = LocalColors.current.colorOnBackground,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp
    )
}

@Composable
fun MaintenanceHelpPanel(height: Dp, width: Dp, modifier: Modifier) {
    val context = LocalContext.current

    // Spacings scale with the panel size and are clamped to fixed bounds
    val topPadding = (height * 0.17391305f).coerceIn(16.dp, 24.dp)
    // With the 88dp default height, the top padding is 88 × 0.1739 ≈ 15.3dp, which is raised to
    // 16dp. At a width of 375dp the values are title spacing 16dp, link spacing 12dp and icon
    // 24dp. At 600dp they are clamped to 20dp, 16dp and 28dp.
    val titleSpacing = (width * 0.042666666f).coerceIn(12.dp, 20.dp)
    val linkSpacing = (width * 0.032f).coerceIn(8.dp, 16.dp)
    val iconSize = (width * 0.064f).coerceIn(20.dp, 28.dp)

    // The background comes before navigationBarsPadding, so the colour also fills the inset area.
    // Because the height is fixed, the inset and the top padding take space away from the rows.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(Color(0xFF000119))
            .navigationBarsPadding()
            .padding(top = topPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(titleSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SectionTitle(stringResource(R.string.helpCenter))
            SectionTitle(stringResource(R.string.contactUs))
        }
        Spacer(modifier = Modifier.height(titleSpacing))
        Row(
            horizontalArrangement = Arrangement.spacedBy(linkSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each HelpLink entry adds one icon in declaration order, and clicking it calls open
            // with the context captured from this composition.
            for (link in HelpLink.entries) {
                InfoItem(
                    iconRes = link.iconRes,
                    label = link.label,
                    iconSize = iconSize,
                    onClick = { link.open(context) }
                )
            }
        }
    }
}

@Composable
fun MaintenanceSectionLayout(maintenance: Maintenance, composition: LottieComposition?, sectionTitle: String) {
    // Status bar padding keeps the 48dp header clear of the system bar.
    Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = sectionTitle,
                color = AppColors.primaryText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 26.sp
            )
        }
        // weight(1f) gives this box the height left below the header, and the bottom padding keeps
        // the centred content clear of the same band as in the scaffold.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(bottom = BottomPanelHeight),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                LottieAnimation(composition = composition, iterations = LottieConstants.IterateForever)
                // Passing the title switches the message to the section strings and adds the title
                // to the bolded values.
                MaintenanceMessage(maintenance, sectionTitle)
            }
        }
    }
}
