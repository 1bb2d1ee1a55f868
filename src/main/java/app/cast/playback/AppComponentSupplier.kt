package app.cast.playback

import android.app.Application
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * Builds the app's singleton graph for [ApplicationComponentManager][dagger.hilt.android.internal.managers.ApplicationComponentManager],
 * which asks for it once, on first use.
 */
class AppComponentSupplier(private val application: Application) : ComponentSupplier {
    override fun get(): Any = AppComponent(ApplicationContextModule(application))
}
