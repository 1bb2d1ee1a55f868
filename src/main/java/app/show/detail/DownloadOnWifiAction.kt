/*
 * Sets the flag for the mobile-data download dialog in the details view state. It does so only
 * when the stored preference limits downloads to Wi-Fi and the current network is a connected
 * mobile network. In every other case the state is left as it was.
 */
package app.show.detail

import app.cachedata.ConnectedNetwork
import app.cachedata.NetworkType
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Show
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

suspend inline fun downloadOnWifiAction(
        episode: Episode,
        viewModel: DetailsViewModel,
        show: Show
) {
    // Episodes with no media return before preferences or the network are read, so no dialog can
    // appear for them.
    if (episode.media.isEmpty()) return

    val preferences: ApplicationPreferences = viewModel.preferencesRepository.applicationPreferences.first()
    val isConnected = viewModel.networkStateProvider.getNetworkState(viewModel.networkStateProvider.context) is ConnectedNetwork
    val isOnMobileData = viewModel.networkStateProvider.getNetworkState(viewModel.networkStateProvider.context).let { it is ConnectedNetwork && it.type == NetworkType.MOBILE }

    // On Wi-Fi, with no connection, or with the preference off, this is false. The flag is then
    // left untouched, and never set back to false here.
    val isDownloadOverMobileDataDialogVisible = preferences.downloadOnlyOnWifi && isConnected && isOnMobileData

    if (isDownloadOverMobileDataDialogVisible) viewModel._viewState.update {
        it.copy(isDownloadOverMobileDataDialogVisible = true)
    }
}
