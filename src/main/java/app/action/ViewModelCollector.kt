/*
 * One FlowCollector class serves every flow the view model collects. The mode chosen at
 * construction fixes both the cast applied to each emitted value and the state it touches.
 * Emissions update _mainState, _settingsState or the download settings, push a navigation effect,
 * or call onSessionExpired. A value of the wrong type for the mode fails its cast with a
 * ClassCastException. Auth events go through handleAction, which forwards them to the view model's
 * event flows.
 */
package app.action

import app.isp.activation.AuthEvent
import app.subscription.LaunchGateEvent
import app.subscription.LoginRequiredClickedEvent
import app.isp.activation.LoginRequiredEvent
import app.subscription.SessionExpiredEvent
import app.subscription.SignInDismissedEvent
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.Movie
import app1001.common.domain.model.createMedia
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Shared FlowCollector for the flows collected by [MainViewModel]; [mode] selects how an emitted value is handled.
 */
class ViewModelCollector(
    private val viewModel: MainViewModel,
    private val mode: Int       // 0 = offer flag, 1 = AuthEvent, 2 = MainActivityState, 3 = Movie, 4 = SessionExpiredEvent, 5 = ApplicationPreferences, other = session flag
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (mode) {
            0 -> {
                val active = value as Boolean
                // The offer shows only when the flag is false and the current user's subscription
                // has laligaOffer. For example, false with true gives true, and a true flag always
                // gives false.
                viewModel._mainState.update {
                    it.copy(
                        showLaligaOffer = !active && viewModel._mainState.value.user.subscription.laligaOffer
                    )
                }
            }
            1 -> {
                val event = value as AuthEvent
                handleAction(event)
            }
            2 -> {
                val state = value as MainActivityState
                // Only the two deep-link ids are copied, and the other fields of the incoming
                // state are left out.
                viewModel._mainState.update {
                    it.copy(
                        deepLinkUserId = state.deepLinkUserId,
                        deepLinkContentId = state.deepLinkContentId
                    )
                }
            }
            3 -> {
                val movie = value as Movie
                val media = createMedia(movie)
                // The media is built for every movie, but a movie that is not playable causes no
                // navigation.
                if (MovieRules.isPlayable(movie)) {
                    viewModel.navigate(OpenMediaEffect(media))
                }
            }
            4 -> {
                // The value is compared with the SessionExpiredEvent object, so only that exact
                // value ends the session.
                if (value as SessionExpiredEvent == SessionExpiredEvent) {
                    viewModel.onSessionExpired()
                }
            }
            5 -> {
                val preferences = value as ApplicationPreferences
                viewModel._settingsState.update {
                    it.copy(
                        localeCode = preferences.localeCode,
                        isCastDialogDisabled = preferences.isCastDialogDisabled
                    )
                }
                // The Wi-Fi-only download flag is written straight to its own state value, outside
                // the settings-state update.
                viewModel.downloadSettings.state.value = preferences.downloadOnlyOnWifi
            }
            else -> {
                // Any true emission ends the session, and false does nothing.
                if (value as Boolean) {
                    viewModel.onSessionExpired()
                }
            }
        }
    }

    /**
     * Auth events that none of the branches below match are ignored.
     */
    private suspend fun handleAction(action: AuthEvent) {
        when (action) {
            is LoginRequiredClickedEvent -> {
                viewModel.sendEvent(viewModel.setupEffects, SetupCoordinatorEffect("", false))
            }
            LoginRequiredEvent -> {
                viewModel.loginRequiredEvents.tryEmit(Unit)
            }
            is LaunchGateEvent -> {
                // Login with access runs first, then the gate event is emitted, and last the
                // pending content and provider ids are reset to empty strings.
                viewModel.loginWithAccess(action.contentId, action.isTrailer)
                viewModel.gateEvents.tryEmit(action)
                viewModel._mainState.update { it.copy(pendingContentId = "", pendingProviderId = "") }
            }
            SignInDismissedEvent -> {
                viewModel.signInDismissedEvents.tryEmit(Unit)
                // Dismissal is signalled before the sign-in prompt flag is cleared in the main
                // state.
                viewModel._mainState.update { it.copy(showSignInPrompt = false) }
            }
            else -> {}
        }
    }
}
