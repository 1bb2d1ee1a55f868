/*
 * Decides what an episode tap does: it logs a click, then routes by the show's premium type and
 * the user's subscription type (the constructor's premiumContentType) to playback, a subscribe
 * prompt, a third-party provider or the premium-required callback. Branch order matters: a free
 * show plays even for a free-tier user, and third-party content opens its provider before any
 * subscription check. Show data is read from showStateHolder at tap time, so a handler created
 * earlier still uses current state.
 */
package app.contentdetail.show

import androidx.compose.runtime.State
import app.util3.AnalyticsHolder
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Media
import app1001.common.domain.model.Show
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.subscription.isFree
import app.show.detail.ShowDetailViewState

internal class EpisodeClickHandler(
    val premiumContentType: Int,
    val onSubscribe: (Show) -> Unit,
    val onThirdPartyPlay: (ContentProviderMetadata) -> Unit,
    val onPremiumRequired: (Show) -> Unit,
    val onPlay: (Media) -> Unit,
    val showStateHolder: State<ShowDetailViewState>,
) : (Episode) -> Unit {

    override fun invoke(episode: Episode) {
        // Every tap is tracked before routing, with trackMode 0, so the event is named
        // premium_title_clicked.
        AnalyticsHolder.get().track(EpisodeTrackingBlock(episode, 0))
        // play is kept as a lambda so createMedia only runs on the branches that actually play.
        val play = { onPlay(createMedia(showStateHolder.value.show, episode)) }
        when {
            // Free show: play the episode
            showStateHolder.value.show.premiumContentType.isFree -> play()
            // Free-tier user: offer a subscription
            isFree(premiumContentType) -> onSubscribe(showStateHolder.value.show)
            // Third-party content: open the provider
            showStateHolder.value.show.premiumContentType.isThirdPartyContent() -> onThirdPartyPlay(
                ContentProviderMetadata(
                    showStateHolder.value.show.premiumContentType.thirdPartyContentType(),
                    showStateHolder.value.externalUrl
                )
            )

            // Subscription doesn't cover this content
            !premiumContentType.canPlay(showStateHolder.value.show.premiumContentType) -> onPremiumRequired(
                showStateHolder.value.show
            )
            // Subscriber with access: play the episode
            else -> play()
        }
    }
}
