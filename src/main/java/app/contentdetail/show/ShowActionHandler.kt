/*
 * Maps each Action from the show detail screen to a callback or a view-model event. Show and login
 * state are read from the two State holders when an action arrives, so a handler built earlier
 * still acts on current values. Watchlist and share need a signed-in user and otherwise call
 * onLoginRequired(false); WatchForFree is the only action that passes true. SeasonAndEpisode and
 * ComingSoon are accepted and ignored.
 */
package app.contentdetail.show

import android.content.Context
import androidx.compose.runtime.State
import app.analytics4.ShareContentType
import app.details2.BaseDetailsViewState
import app.interceptors.DownloadProgressBar
import app.util3.AnalyticsHolder
import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Media
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.TrailerMedia
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.download.DownloadState
import app1001.common.domain.model.isp.ContentProviderMetadata
import app.show.detail.AddDownloadEvent
import app.show.detail.DetailsViewModel
import app.show.detail.LogWatchTrailerEvent
import app.show.detail.PauseDownloadEvent
import app.show.detail.ScreenEvent
import app.show.detail.ShowDetailViewState

internal class ShowActionHandler(
    val eventHandler: (ScreenEvent) -> Unit,
    val onLoginRequired: (showWfreeDlg: Boolean) -> Unit,
    val onPlayMedia: (Media) -> Unit,
    val context: Context,
    val onExternalPlay: (ContentProviderMetadata) -> Unit,
    val onSubscribe: (Show) -> Unit,
    val onRestrictedPlay: (MediaAsset) -> Unit,
    val showStateHolder: State<ShowDetailViewState>,
    val userStateHolder: State<BaseDetailsViewState>,
    val viewModel: DetailsViewModel
) : (Action) -> Unit {

    override fun invoke(action: Action) {
        when (action) {
            is Action.Download -> {
                // Idle assets start a download and downloading ones pause; any other download
                // state does nothing. The cast to Episode throws if the asset is another type.
                if (action.asset.state == DownloadState.Idle) {
                    eventHandler(
                        AddDownloadEvent(
                            showStateHolder.value.show,
                            action.asset as Episode
                        )
                    )
                } else if (action.asset.state == DownloadState.Downloading) {
                    eventHandler(PauseDownloadEvent(action.asset))
                }
            }

            is Action.Favorite -> {
                if (userStateHolder.value.isLoggedIn) {
                    // A null asset does nothing; the second argument is true only while no
                    // watchlist request is loading.
                    action.asset?.let { asset ->
                        viewModel.toggleWatchlist(asset, !viewModel.watchlistLoading.value)
                    }
                } else {
                    onLoginRequired.invoke(false)
                }
                // The tap is tracked whether or not the user is signed in.
                AnalyticsHolder.get().track {
                    it.name = "watchlist.tap"
                }
            }

            Action.Login -> {
                onLoginRequired.invoke(false)
            }

            is Action.Play -> {
                // Same cast as Download: a non-Episode asset throws here.
                onPlayMedia(createMedia(showStateHolder.value.show, action.asset as Episode))
            }

            is Action.PlayTrailer -> {
                // The trailer event is logged before playback starts, and playback uses the show's
                // own trailer rather than anything carried by the action.
                eventHandler(LogWatchTrailerEvent(showStateHolder.value.show))
                onPlayMedia(TrailerMedia(Trailer(showStateHolder.value.show.trailer)))
            }

            is Action.Share -> {
                if (userStateHolder.value.isLoggedIn) {
                    // Sharing always uses the SERIES content type, whatever the asset.
                    DownloadProgressBar.share(action.asset, context, ShareContentType.SERIES)
                } else {
                    onLoginRequired.invoke(false)
                }
            }

            is Action.ExternalContentPlay -> {
                // The action carries its own provider metadata.
                onExternalPlay(action.type)
            }

            // Unlike ExternalContentPlay, the provider metadata is built here from the show's
            // premium type and its externalUrl.
            Action.OpenTodWorldCupAccess -> {
                onExternalPlay(
                    ContentProviderMetadata(
                        showStateHolder.value.show.premiumContentType.thirdPartyContentType(),
                        showStateHolder.value.show.externalUrl
                    )
                )
            }

            Action.Subscribe -> {
                onSubscribe(showStateHolder.value.show)
            }

            Action.WatchForFree -> {
                // true asks the login flow for its free-watch variant.
                onLoginRequired.invoke(true)
            }

            is Action.RestrictedContentPlay -> {
                onRestrictedPlay(action.asset)
            }

            is Action.SeasonAndEpisode -> Unit
            // Coming-soon items have no click behaviour on this screen.
            Action.ComingSoon -> Unit
        }
    }
}
