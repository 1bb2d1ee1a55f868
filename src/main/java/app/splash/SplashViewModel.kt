package app.splash

import androidx.lifecycle.viewModelScope
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.screens.BaseViewModel
import app.ui.content.ObservingFlow
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SplashViewModel(
        val configuration: PreferencesRepository,
        val provider: RepositoryGateway,
        val userPreferences: PreferencesRepository
) : BaseViewModel<SplashState>() {

    /**
     * Initial state, positional: everything off with empty URLs, except the fifth flag, which
     * starts true.
     */
    val state = MutableStateFlow(SplashState(false, false, "", "", true, false, false, false))

    /**
     * Either branch applies branding, then the state-update coroutine and the observer are
     * started, whatever the cache held.
     */
    init {
        val branding = configuration.cache.branding.value
        val config = configuration.configuration()
        val brandingEmpty = branding == Branding.EMPTY
        val hasBranding = !brandingEmpty
        val configEmpty = config == MikaConfigurationResponse.EMPTY
        val hasConfig = !configEmpty

        // Cached branding is applied right away only when the configuration is cached too
        if (!brandingEmpty && !configEmpty) {
            applyBranding(config, branding)
            viewModelScope.launch(block = SplashInitCoroutine(this))
        } else {
            // Without both cached values, the coroutine gets presence flags and the possibly empty
            // values to decide what to apply.
            viewModelScope.launch(block = SplashBrandingCoroutine(hasConfig, config, this, hasBranding, branding))
        }

        viewModelScope.launch(block = SplashStateUpdateCoroutine(this))

        // Duplicate states are dropped before observation, so an unchanged copy from update does
        // not trigger the observer again.
        val distinctState = FlowAdapter(state, 0).distinctUntilChanged()
        ObservingFlow(2, distinctState, this).launchIn(viewModelScope)
    }

    override fun uiState(): StateFlow<SplashState> = state

    /**
     * Copies intro and branding settings into state; audio URL and intro file come from the cached
     * configuration, not the passed one.
     */
    fun applyBranding(
            configurationResponse: MikaConfigurationResponse,
            branding: Branding
    ) {
        val intro = configurationResponse.video.customIntro

        val existingConfig = configuration.cache.configuration.value

        // The branding's splash file wins over the configured intro file
        val splashScreenPath = branding.splashScreenJson.ifEmpty {
            existingConfig.introFileAndroid
        }
        // An empty path from both sources disables the custom intro.
        val customIntroEnabled = splashScreenPath.isNotEmpty()

        state.update {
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
