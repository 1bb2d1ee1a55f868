/*
 * Waits for an AuthState and then acts on deep-link data stored in the view model state. A stored
 * content id opens How To Watch, and a pending my-subscription link sends a consent event and
 * clears its flag. A telecom user id then either clears itself and sends the pending telecom
 * event, or marks the user as appeared. Otherwise the content deep link is opened and its id and
 * type are cleared.
 */
package app.action

import app1001.common.domain.model.AuthState
import app.analytics4.AnalyticsStringEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import app.isp.activation.OpenHowToWatch
import app.util3.AnalyticsHolder.get as hub

internal class ProcessAuthState(
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Suspends until the scope emits the first element accepted by the lambda, then casts that
        // element to AuthState for the user id check below.
        val authState = viewModel.scope.first(AuthStateLoggedInLambda(2, null)) as AuthState
        val contentId = viewModel.state.deepLinkContentId
        val contentType = viewModel.state.deepLinkContentType
        val telecomUserId = viewModel.state.deepLinkUserId
        if (contentId.isNotEmpty()) {
            viewModel.howToWatchEvents.send(
                event = OpenHowToWatch(
                    contentId = contentId,
                    contentType = contentType,
                )
            )
        }
        if (viewModel.state.pendingMySubscriptionDeepLink) {
            viewModel.consentEvents.send(Unit)
            viewModel.mutableState.update {
                it.copy(
                    pendingMySubscriptionDeepLink = false,
                )
            }
        }
        if (telecomUserId.isNotEmpty()) {
            with(receiver = viewModel.b2bProviderViewModel) {
                if (telecomUserId.isEmpty()) {
                    return
                }
                // A match with the logged-in user clears the stored telecom id and replays
                // pendingTelecom instead of setting userHasAppeared.
                if (authState.userId == telecomUserId) {
                    _state.update {
                        it.copy(
                            telecomUserId = ""
                        )
                    }
                    eventChannel.send(event = pendingTelecom)
                    return
                }
                _state.update {
                    it.copy(
                        userHasAppeared = true
                    )
                }
                hub().track(AnalyticsStringEvent(telecomUserId, 11))
            }
            // Because of this return, a content deep link is neither opened nor cleared while a
            // telecom user id is present.
            return
        }
        if (contentId.isNotEmpty()) {
            viewModel.openDeepLink(
                contentId = contentId,
                contentType = contentType
            )
            viewModel.mutableState.update {
                it.copy(
                    deepLinkContentId = "",
                    deepLinkContentType = ""
                )
            }
        }
    }
}
