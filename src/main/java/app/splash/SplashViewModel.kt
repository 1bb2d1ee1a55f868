/*
 * Drives the splash screen: a state flow holds branding and intro settings plus two completion
 * flags, and a buffered channel turns completion into an event. On creation it applies branding
 * and starts SplashInitCoroutine when both branding and configuration are non-empty, otherwise it
 * launches SplashBrandingCoroutine with both and their presence flags. SplashStateUpdateCoroutine
 * starts either way. A derived flow calls handle with SplashSignal once requestCompleted and
 * animationCompleted are both true, and handle then sends SplashEvent into the channel.
 */
package app.splash

import androidx.lifecycle.viewModelScope
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.screens.BaseViewModel
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SplashViewModel(
        val configuration: PreferencesRepository,
        val provider: RepositoryGateway,
        val userPreferences: PreferencesRepository
) : BaseViewModel() {

    val state = MutableStateFlow(SplashState(false, false, "", "", true, false, false, false))

    /**
     * With BUFFERED capacity a send completes without a waiting collector until the buffer fills;
     * receiveAsFlow hands each event to a single collector.
     */
    private val eventChannel = Channel<SplashEvent>(Channel.BUFFERED)

    /** SplashEvent once the request and the animation have both completed: the splash may be left. */
    val events = eventChannel.receiveAsFlow()

    init {
        val branding = configuration.configRepository.brandingSource.value
        val config = configuration.getSettings()
        val brandingEmpty = branding == Branding.EMPTY
        val hasBranding = !brandingEmpty
        val configEmpty = config == MikaConfigurationResponse.EMPTY
        val hasConfig = !configEmpty

        // Cached branding is applied right away only when the configuration is cached too
        if (!brandingEmpty && !configEmpty) {
            applyBranding(config, branding)
            viewModelScope.launch(block = SplashInitCoroutine(this))
        } else {
            viewModelScope.launch(block = SplashBrandingCoroutine(hasConfig, config, this, hasBranding, branding))
        }

        viewModelScope.launch(block = SplashStateUpdateCoroutine(this))

        // distinctUntilChanged lets the signal through once per change of the combined flag, not
        // on every unrelated state update such as branding.
        val distinctState = state.map { it.requestCompleted && it.animationCompleted }.distinctUntilChanged()
        distinctState.onEach { if (it) handle(SplashSignal) }.launchIn(viewModelScope)
    }

    override fun observeState() = state

    /** SplashAction: the splash animation has ended; SplashSignal: both done, the event goes out. */
    fun handle(intent: Any) {
        // Setting animationCompleted only updates state; the flow built in init decides whether
        // SplashSignal follows.
        if (intent == SplashAction) state.update { it.copy(animationCompleted = true) }
        else if (intent == SplashSignal) viewModelScope.launch { eventChannel.send(SplashEvent) }
    }

    fun applyBranding(
            configurationResponse: MikaConfigurationResponse,
            branding: Branding
    ) {
        val intro = configurationResponse.video.customIntro

        val existingConfig = configuration.configRepository.configSource.appConfigState.value

        // The branding's splash file wins over the configured intro file
        val splashScreenPath = branding.splashScreenJson.ifEmpty {
            existingConfig.introFileAndroid
        }
        val customIntroEnabled = splashScreenPath.isNotEmpty()

        state.update {
            // Audio is included only when the intro enables it and an audio file path is set.
            it.copy(
                    isCustomIntroEnabled = customIntroEnabled,
                    isIncludeAudio = intro.includeAudio && existingConfig.introAudioFileAndroid.isNotEmpty(),
                    introAudioUrl = existingConfig.introAudioFileAndroid,
                    introLottieUrl = splashScreenPath,
                    showSplashAnimation = branding.showSplashAnimation
            )
        }
    }
}
