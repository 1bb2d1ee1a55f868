package app.splash

import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Configuration and branding were both cached and are applied already: the data counts as loaded. */
class SplashInitCoroutine(val viewModel: SplashViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.state.update { it.copy(isDataLoaded = true) }
    }
}

/** Loads what the cache lacked (the remote configuration, the android branding), then applies the branding. */
class SplashBrandingCoroutine(
    val hasConfig: Boolean,
    val config: MikaConfigurationResponse,
    val viewModel: SplashViewModel,
    val hasBranding: Boolean,
    val branding: Branding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.configuration.configRepository
        val configuration = if (hasConfig) config else repository.loadMikaConfiguration()
        viewModel.applyBranding(configuration, if (hasBranding) branding else repository.loadBranding("android"))
        viewModel.state.update { it.copy(isDataLoaded = true) }
    }
}

/** The start request: syncs the account state; done (whatever its result) lets the splash end. */
class SplashStateUpdateCoroutine(val viewModel: SplashViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.provider.fetchAccountState()
        viewModel.state.update { it.copy(requestCompleted = true) }
    }
}
