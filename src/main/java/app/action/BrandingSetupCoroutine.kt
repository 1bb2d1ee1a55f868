/*
 * A launchable wrapper around one suspending call. It hands the stored context, the ImageLoader
 * held as permissionHandler, the Mika configuration and the application configuration, plus the
 * view model's locale flow, to the view model's content prefetcher.
 */
package app.action

import android.content.Context
import coil.ImageLoader
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the content prefetch for a loaded configuration.
 */
class BrandingSetupCoroutine(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val permissionHandler: ImageLoader,
    private val mikaConfig: MikaConfigurationResponse,
    private val theme: ApplicationConfiguration
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.contentPrefetcher.runPrefetch(context, permissionHandler, mikaConfig, theme, viewModel.localeFlow)
    }
}
