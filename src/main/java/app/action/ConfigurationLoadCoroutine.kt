/*
 * Reacts to one combined configuration emission in two independent steps. The prefetch runs in a
 * separate coroutine launched on the view model's scope, so this call does not wait for it. The
 * full configuration load then runs in the caller's coroutine, and only before the splash
 * completes.
 */
package app.action

import android.content.Context
import coil.ImageLoader
import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.launch

/**
 * Handles each combined configuration emission: starts the prefetch when top navigation routes
 * exist, and loads the configuration while the splash is not complete.
 */
class ConfigurationLoadCoroutine(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val permissionHandler: ImageLoader
) {
    suspend operator fun invoke(
        theme: ApplicationConfiguration,
        mikaConfig: MikaConfigurationResponse,
        initialDictionary: Map<String, String>,
        enableMiniPlayer: Branding
    ) {
        // An empty topNavigationRoutes list skips the prefetch.
        if (theme.topNavigationRoutes.isNotEmpty()) {
            viewModel.viewModelScope.launch {
                BrandingSetupCoroutine(
                    viewModel = viewModel,
                    context = context,
                    permissionHandler = permissionHandler,
                    mikaConfig = mikaConfig,
                    theme = theme
                ).invoke(this)
            }
        }
        // This is checked on every emission, so once isSplashComplete is true, later emissions
        // only start the prefetch.
        if (!viewModel.mainActivityState.value.isSplashComplete) {
            viewModel.loadFullConfiguration(theme, mikaConfig, initialDictionary, enableMiniPlayer)
        }
    }
}
