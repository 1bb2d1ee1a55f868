/*
 * Sets up process-wide services when the app starts. It supplies Coil's image loader
 * configuration. In onCreate it initializes Firebase, start timing, a TLS provider on older
 * platforms, debug logging, a process lifecycle observer, the SDK instance, analytics and Braze
 * push messaging. Order matters: Firebase comes before super.onCreate builds the injected graph,
 * injected fields are read only after it, and the start metrics bracket the whole sequence.
 */
package mobile.app

import app.cast.playback.InjectedApplication
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.util.DebugLogger
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import dagger.hilt.android.HiltAndroidApp
import extensions.isDebuggable
import app.image.request.ImageRequestMapper
import io.sentry.android.core.performance.AppStartMetrics
import java.security.Security
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import app.home.refresh.HomeRefreshObserver
import analytics.AnalyticsSetup
import org.conscrypt.Conscrypt
import sdk.SdkInstance
import timber.log.Timber

@HiltAndroidApp
class Mobile1001Application :
    InjectedApplication(),
    ImageLoaderFactory,
    CoroutineScope by MainScope() {
    @Inject lateinit var applicationObserver: HomeRefreshObserver

    @Inject lateinit var deviceInfo: DeviceInfo

    @Inject lateinit var appInfo: AppInfo

    /**
     * Each call builds a new loader with a memory cache, a disk cache under cacheDir,
     * ImageRequestMapper and SVG decoding. The debug logger is attached only when the app is
     * debuggable.
     */
    override fun newImageLoader(): ImageLoader {
        val debuggable = isDebuggable()
        return ImageLoader.Builder(this)
            .memoryCache { MemoryCache.Builder(this).build() }
            .diskCache { DiskCache.Builder().directory(cacheDir).build() }
            .components {
                add(ImageRequestMapper)
                add(SvgDecoder.Factory())
            }
            .logger(if (debuggable) DebugLogger() else null)
            .build()
    }

    override fun onCreate() {
        // Called first so the recorded start time covers everything up to onApplicationPostCreate.
        AppStartMetrics.onApplicationCreate(this)
        // FirebaseInitProvider's work, for hosts that install no content providers (the graph built next needs Firebase).
        FirebaseApp.initializeApp(this)
        // Hilt injects the @Inject fields during this call, so none of them may be read above it.
        super.onCreate()

        // Below API 29 the TLS stack is updated through Play services. If that throws, Conscrypt
        // is inserted at position 1, the highest priority, and if that fails too the error is only
        // logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            runCatching { ProviderInstaller.installIfNeeded(this) }
                .recoverCatching { Security.insertProviderAt(Conscrypt.newProvider(), 1) }
                .onFailure { securityException ->
                    Timber.e(securityException, "Failed to install security provider")
                }
        }

        if (isDebuggable()) {
            Timber.plant(Timber.DebugTree())
        }

        // Gives the injected observer process-level lifecycle events, which fire as the whole app
        // moves between foreground and background.
        ProcessLifecycleOwner
            .get()
            .lifecycle
            .addObserver(applicationObserver)

        SdkInstance.getInstance { this@Mobile1001Application }

        // The one analytics dispatcher (Firebase, Amplitude, Braze, Sentry, Statsig) is built and
        // its trackers started here; nothing else starts it.
        AnalyticsSetup.start(this)

        val apiKey = "YOUR_BRAZE_API_KEY"
        // Braze opens push deep links itself and places Mobile1001Activity on the back stack
        // behind them. FCM registration is enabled so Braze can register the device for push.
        val brazeConfig =
            BrazeConfig.Builder()
                .setApiKey(apiKey)
                .setCustomEndpoint("https://sdk.fra-02.braze.eu")
                .setHandlePushDeepLinksAutomatically(true)
                .setIsFirebaseCloudMessagingRegistrationEnabled(true)
                .setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")
                .setPushDeepLinkBackStackActivityEnabled(true)
                .setPushDeepLinkBackStackActivityClass(Mobile1001Activity::class.java)
                .build()
        Braze.configure(this, brazeConfig)
        // Lets Braze follow each activity's lifecycle to track sessions.
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())

        AppStartMetrics.onApplicationPostCreate(this)
    }
}
