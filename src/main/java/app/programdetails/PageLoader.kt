/*
 * Makes sure the program-details state holds the requested channel and its programme, then builds
 * the screen's actions from that state. load reads requestId and writes stateFlow, both owned by
 * the view model, and ActionsBuilder runs only after any update.
 */
package app.programdetails

import app1001.common.domain.model.Channel
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/**
 * Written from its caller (ProgramDetailsViewModel): loads the requested channel (requestId) once, stored copy first, then the
 * backend's, as the channel and its on-air programme of the state; then builds the actions for them.
 */
class PageLoader(private val viewModel: ProgramDetailsViewModel) {
    suspend fun load(pageAndChannel: Pair<Page, Channel>) {
        // When the passed channel already has the requested id, nothing is fetched and the state
        // is left as it is.
        if (pageAndChannel.second.id != viewModel.requestId) {
            // firstOrNull suspends until the flow emits a non-null asset; a flow that completes
            // without one gives null, which is stored as an error.
            val asset = viewModel.analytics.contentRepository.fetchMovie(viewModel.requestId).firstOrNull { it != null }
            viewModel.stateFlow.update {
                // Channel and Program are both built from the one asset, so the programme's
                // channelId and channelName equal the asset's id and title.
                if (asset == null) it.copy(isLoading = false, isError = true) else it.copy(
                    isLoading = false, isError = false,
                    channel = Channel(asset.id, asset.title, asset.description, asset.images, premiumContentType = asset.premiumContentType,
                        externalUrl = asset.externalUrl, hlsStreamingDetails = asset.hlsStreamingDetails, mpegStreamingDetails = asset.mpegStreamingDetails),
                    program = Program(asset.id, asset.title, asset.description, asset.images, premiumContentType = asset.premiumContentType,
                        externalUrl = asset.externalUrl, liveStatus = asset.liveStatus, hlsStreamingDetails = asset.hlsStreamingDetails,
                        mpegStreamingDetails = asset.mpegStreamingDetails, channelId = asset.id, channelName = asset.title),
                )
            }
        }
        // Reading stateFlow.value after the update makes ActionsBuilder see the channel just
        // stored, or the earlier one when nothing was fetched.
        val state = viewModel.stateFlow.value
        if (state.channel.id.isNotEmpty()) ActionsBuilder(viewModel).build(state.channel, state.program)
    }
}
