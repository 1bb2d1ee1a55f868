package prefetch

import android.content.Context
import app.network.ConnectivityMonitor
import app1001.common.domain.model.device.DeviceInfo
import kotlinx.coroutines.CoroutineDispatcher
import time.EpochTimeProvider

/**
 * The player's kind of the R8-merged ContentRepositoryFactory (graph id 1): network state, the IO dispatcher, the clock,
 * the player's codec factory (only held), the application context and the device.
 */
class ContentRepositoryFactory internal constructor(
    internal val connectivityMonitor: ConnectivityMonitor,
    val dispatcher: CoroutineDispatcher,
    val timeProvider: EpochTimeProvider,
    val drmProvider: Any?,
    val context: Context,
    val deviceInfo: DeviceInfo,
)
