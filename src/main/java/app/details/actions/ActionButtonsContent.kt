/*
 * Draws the details-screen action row: a spacer, then a horizontal row that walks the action list
 * and adds a download bar, an icon button, a favorite toggle or a primary button for each action
 * type. Most clicks hand the action straight to isFavorite. The play, access and subscribe buttons
 * use the handler classes in this package, which first call onWatchForFree with prepare, compile
 * and onRestrictedContentPlay. Labels depend on compile's third-party information and on
 * forceHideGroupContentDisclaimer.
 */
package app.details.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.details.favorite.FavoriteButton
import kotlinx.coroutines.flow.StateFlow as FlowScope
import app.theme2.LocalColors
import app.ui.buttons.PrimaryButton as ButtonComposable
import app.ui.buttons.IconButtonComposable
import app.download.ui.DownloadProgressBar as Card
import androidx.compose.ui.platform.testTag as testId
import androidx.compose.ui.res.stringResource
import app.theme2.AppColors
import app.theme2.Dimens
import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType
import com.google.accompanist.placeholder.material.placeholder
import tv.app1001.android.R

/**
 * Row of action buttons on the details screen, one button per supported action.
 */
@Composable
fun ActionButtonsContent(
    isPremiumPlaceholder: Boolean,
    actions: List<Action>,
    downloadsHeader: FlowScope<Boolean>,
    compile: PremiumContentType,
    forceHideGroupContentDisclaimer: Boolean,
    isFavorite: (Action) -> Unit,
    favoriteState: Boolean,
    invoke: ContentState,
    onWatchForFree: (Int, PremiumContentType,
        MediaAsset) -> Unit,
    prepare: Int,
    onRestrictedContentPlay: MediaAsset,
    onExternalContentPlay: (MediaAsset) -> Unit,
) {
    // The spacer comes before the row in the caller's layout, so the gap appears even when no
    // action produces a button.
    Spacer(modifier = Modifier.height(Dimens.spacingMedium))
    // While isPremiumPlaceholder is true, the placeholder modifier covers the whole row in the
    // alternative background colour at half alpha, hiding the buttons as one block; children are
    // spaced by Dimens.spacingSmall.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.horizontalPadding)
            .placeholder(
                visible = isPremiumPlaceholder,
                color = LocalColors.current.alternativeBackground.copy(alpha = 0.5f)
            ),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Buttons appear in the order of actions; a repeated action draws a repeated button, and
        // an empty list leaves an empty row.
        for (action in actions) {
            // Class-based actions are matched with is and singleton actions by equality; the first
            // matching branch wins.
            when (action) {
                is Action.Download -> {
                    // The download bar takes its state and progress from the action's asset, and a
                    // click hands the action back to isFavorite.
                    Card(
                        modifier = Modifier.testId("details_download_button"),
                        onClick = { isFavorite(action) },
                        state = action.asset.state,
                        progressState = action.asset.downloadProgress
                    )
                }
                is Action.Share -> {
                    // Share has no weight, so it keeps its own size and the weighted buttons share
                    // the width that remains.
                    IconButtonComposable(
                        modifier = Modifier.testId("details_share_button"),
                        id = R.drawable.ic_share,
                        border = BorderStroke(1.5.dp, AppColors.border),
                        onClick = { isFavorite(action) },
                    )
                }
                is Action.Favorite -> {
                    // The favorite callback is built with favoriteState as its flag and invoke as
                    // its content state. When the flag is true, each call forwards the action
                    // through isFavorite, then writes the Boolean it received into that state and
                    // marks it changed.
                    FavoriteButton(
                        downloadsHeader,
                        FavoriteAndTelecomsLambda(isFavorite, action, favoriteState, invoke)
                    )
                }
                is Action.WatchForFree -> {
                    // Every primary button uses weight 2f, so weighted buttons split the free
                    // width equally: a play button and a subscribe button beside one share icon
                    // each take half of what the icon leaves.
                    ButtonComposable(
                        text = stringResource(R.string.registerToWatch),
                        onClick = { isFavorite(action) },
                        modifier = Modifier.weight(2.0f),
                        enabled = true,
                        fontSize = 16.sp,
                        testTag = "details_watch_for_free_button",
                    )
                }
                is Action.RestrictedContentPlay -> {
                    // Third-party content gets its provider-specific label from
                    // thirdPartyContentType(); anything else falls back to the generic play text.
                    val label = if (compile.isThirdPartyContent()) {
                        stringResource(compile.thirdPartyContentType().textRes)
                    } else {
                        stringResource(R.string.play)
                    }
                    ButtonComposable(
                        text = label,
                        onClick = { isFavorite(action) },
                        modifier = Modifier.weight(2.0f),
                        enabled = true,
                        fontSize = 16.sp,
                        testTag = "details_restricted_play_button",
                    )
                }
                is Action.ExternalContentPlay -> {
                    // The label always comes from thirdPartyContentType(). A click reports through
                    // onWatchForFree(prepare, compile, onRestrictedContentPlay) and then forwards
                    // the action to isFavorite.
                    ButtonComposable(
                        text = stringResource(compile.thirdPartyContentType().textRes),
                        onClick = PlayButtonLambda(
                            onWatchForFree, prepare, compile, onRestrictedContentPlay, isFavorite, action
                        ),
                        modifier = Modifier.weight(2.0f),
                        enabled = true,
                        fontSize = 16.sp,
                        testTag = "details_external_play_button",
                    )
                }
                // This has the same label, the same report-then-forward click and the same test
                // tag as the external play button, but it is built through AccessActionLambda with
                // kind 1.
                Action.OpenTodWorldCupAccess -> {
                    ButtonComposable(
                        text = stringResource(compile.thirdPartyContentType().textRes),
                        onClick = AccessActionLambda(
                            onWatchForFree, prepare, compile, onRestrictedContentPlay, isFavorite, action, 1
                        ),
                        modifier = Modifier.weight(2.0f),
                        enabled = true,
                        fontSize = 16.sp,
                        testTag = "details_external_play_button",
                    )
                }
                is Action.Play -> {
                    // This is the only button whose enabled state comes from the action itself;
                    // its label does not depend on compile.
                    ButtonComposable(
                        text = stringResource(R.string.startWatching),
                        onClick = PlayButtonLambda(
                            onWatchForFree, prepare, compile, onRestrictedContentPlay, isFavorite, action
                        ),
                        modifier = Modifier.weight(2.0f),
                        enabled = action.isEnabled,
                        fontSize = 16.sp,
                        testTag = "details_play_button",
                    )
                }
                // forceHideGroupContentDisclaimer picks both the label and the click path. When it
                // is true, the handler passes onRestrictedContentPlay to onExternalContentPlay;
                // otherwise it sends Action.Subscribe to isFavorite. onWatchForFree is called
                // first in either case.
                Action.Subscribe -> {
                    ButtonComposable(
                        text = stringResource(
                            if (forceHideGroupContentDisclaimer) R.string.howToWatchB2B else R.string.subscribeToWatch
                        ),
                        onClick = SubscribeActionLambda(
                            onWatchForFree,
                            prepare,
                            compile,
                            onRestrictedContentPlay,
                            forceHideGroupContentDisclaimer,
                            onExternalContentPlay,
                            isFavorite
                        ),
                        modifier = Modifier.weight(2.0f),
                        enabled = true,
                        fontSize = 16.sp,
                        testTag = "details_subscribe_button",
                    )
                }
                // Shown disabled with a no-op click, so it only informs.
                Action.ComingSoon -> {
                    ButtonComposable(
                        text = stringResource(R.string.comingSoon),
                        onClick = {},
                        modifier = Modifier.weight(2.0f),
                        enabled = false,
                        fontSize = 16.sp,
                        testTag = "coming_soon_button",
                    )
                }
                // These actions, and any type that reaches the final else, add nothing to the row.
                Action.Login -> {}
                is Action.PlayTrailer -> {}
                is Action.SeasonAndEpisode -> {}
                // Never reached: the same action is already handled above
                Action.OpenTodWorldCupAccess -> {
                    ButtonComposable(
                        text = stringResource(compile.thirdPartyContentType().textRes),
                        onClick = AccessActionLambda(
                            onWatchForFree, prepare, compile, onRestrictedContentPlay, isFavorite, action, 0
                        ),
                        modifier = Modifier.weight(2.0f),
                        enabled = true,
                        fontSize = 16.sp,
                        testTag = "details_external_play_button",
                    )
                }
                else -> {}
            }
        }
    }
}
