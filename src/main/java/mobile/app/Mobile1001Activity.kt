/*
 * Hosts the app's Compose UI and drives its startup. It keeps the splash screen up until the
 * startup view model releases it, and sends launch, setup and destroy events to that view model.
 * It turns each fresh incoming intent into a resolved deep link published through
 * pendingIntentFlow. It also checks Google Play for in-app updates, resuming or starting immediate
 * updates whose result comes back through an activity-result launcher. It reads the Play install
 * referrer unless the referrer store says it is consumed. Update state listening is tied to
 * onResume and onPause.
 */
package mobile.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceType
import app.strings.StringResourceProvider
import app1001.common.domain.model.playback.DrmConfiguration
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import app.deeplink.resolveIntent
import extensions.isDebuggable
import extensions.runCatchingWithLog
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import mobile.app.ui.cast.AlsharCastExpandedActivity
import mobile.app.ui.cast.CastOptionsProvider
import app.cast.playback.UpdateStateListener
import app.cast.playback.processInstallReferrer
import navigation.ScreenNavigation
import app.coroutines.flow.ReferrerStore
import startup.ActivityDestroyed
import app.action.AppLaunch
import app.action.SetupApplicationObservers
import app.action.MainViewModel
import app.cast.playback.InjectedActivity
import store.SelectedStoreUrlRepository
import timber.log.Timber

@AndroidEntryPoint
@SuppressLint("SourceLockedOrientationActivity")
class Mobile1001Activity : InjectedActivity() {
    /**
     * Holds the latest resolved deep link and is null until a fresh launch or a new intent
     * supplies one. A StateFlow keeps its current value, so a collector that subscribes late still
     * gets a link that arrived earlier.
     */
    internal val pendingIntentFlow = MutableStateFlow<Intent?>(null)
    internal val startupViewModel: MainViewModel by viewModels()

    @Inject
    lateinit var appInfo: AppInfo

    @Inject
    lateinit var sessionStore: SelectedStoreUrlRepository
    /**
     * Kept so the setup callback reads the referrer from the same client that was connected; it
     * stays null until handleInstallReferrer runs.
     */
    private var installReferrerClient: InstallReferrerClient? = null

    @Inject
    lateinit var referrerStore: ReferrerStore

    @Volatile
    internal var referrerHandled = false

    @Inject
    lateinit var globalAppPreferencesDataSource: ReferrerStore

    @Inject
    lateinit var deviceType: DeviceType

    @Inject
    lateinit var navigator: ScreenNavigation

    @Inject
    lateinit var stringResourceProvider: StringResourceProvider

    @Inject
    lateinit var drmConfiguration: DrmConfiguration
    private val updateListener = UpdateStateListener(this)
    lateinit var appUpdateManager: AppUpdateManager
    /**
     * Created as a property initializer because activity-result launchers must be registered
     * before the activity is STARTED. The Play update flow reports back here, and any result other
     * than RESULT_OK, such as the user cancelling, is logged.
     */
    private val updateFlowLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) {
            result.runCatchingWithLog { println("Update flow failed! Result code: ${result.resultCode}") }
        }
    }

    /**
     * On a successful connection, the referrer string is saved as the selected store URL and
     * further handling goes to processInstallReferrer in the activity's lifecycle scope. Any other
     * response code closes the connection at once. A disconnect is ignored, so a dropped service
     * is not retried here.
     */
    private suspend fun handleInstallReferrer() {
        // Only run if referrer has not been consumed
        if (globalAppPreferencesDataSource.isReferrerConsumed()) return

        val referrerClient = InstallReferrerClient.newBuilder(this).build()
        installReferrerClient = referrerClient
        referrerClient.startConnection(
            object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        installReferrerClient?.installReferrer?.installReferrer?.let { url ->
                            sessionStore.setSelectedStoreUrl(url)
                        }
                        lifecycleScope.launch { processInstallReferrer(referrerClient, this@Mobile1001Activity) }
                    } else {
                        referrerClient.endConnection()
                    }
                }

                override fun onInstallReferrerServiceDisconnected() = Unit
            },
        )
    }

    /**
     * Starts the Play update UI for the given type and allows asset packs to be deleted to free
     * space. The outcome arrives in updateFlowLauncher.
     */
    private fun startAppUpdateFlow(
        appUpdateInfo: AppUpdateInfo,
        updateType: Int,
    ) {
        val options = AppUpdateOptions.newBuilder(updateType).setAllowAssetPackDeletion(true).build()
        appUpdateInfo.runCatchingWithLog {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                updateFlowLauncher,
                options,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires this call before super.onCreate so the splash theme
        // is applied before the window is set up.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, true)

        // Devices reporting the leanback (TV) feature have the task finished. finishAffinity does
        // not return, so the setup below still runs.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            finishAffinity()
        }

        // The condition is polled before each frame, so the splash stays until keepSplashScreen
        // turns false.
        splashScreen.setKeepOnScreenCondition { startupViewModel.keepSplashScreen }
        appUpdateManager = AppUpdateManagerFactory.create(this)

        startupViewModel.send(AppLaunch(this))

        // Relaunching from recents sets FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, which makes the AND
        // non-zero, so an old deep link is not replayed.
        val isFreshLaunch = ((intent?.flags ?: 0) and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0

        // A non-null savedInstanceState means the activity is being recreated, so its link was
        // already handled once.
        if (savedInstanceState == null && isFreshLaunch) {
            pendingIntentFlow.value = intent?.resolveIntent()
        }
        // Clearing the intent keeps later reads of intent from resolving the same link again.
        intent = null

        // The cast throws unless the application is Mobile1001Application. Each newImageLoader
        // call builds a new loader, and this one is shared by the view model setup and the
        // composition.
        val imageLoader = (applicationContext as Mobile1001Application).newImageLoader()

        startupViewModel.send(SetupApplicationObservers(this, imageLoader))

        // An available version code of 0 means nothing is offered, so the check stops. An update
        // already in progress is resumed. An available one starts only when the immediate type is
        // allowed, and flexible updates are never started.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo?.availableVersionCode() == 0) return@addOnSuccessListener
            when {
                appUpdateInfo?.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> startAppUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                appUpdateInfo?.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> startAppUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
            }
        }

        // Phones are locked to portrait, and any other device type lets the system choose.
        requestedOrientation = when (deviceType) {
            DeviceType.Mobile -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        CastOptionsProvider.isEnabled = false
        // The Cast media notification and the expanded controller both open
        // AlsharCastExpandedActivity.
        CastOptionsProvider.castMediaOptions =
            CastMediaOptions.Builder()
                .setImagePicker(CastOptionsProvider.imagePicker)
                .setNotificationOptions(
                    NotificationOptions.Builder().setTargetActivityClassName(AlsharCastExpandedActivity::class.java.name).build(),
                ).setExpandedControllerActivityClassName(AlsharCastExpandedActivity::class.java.name)
                .build()

        setContent {
            Mobile1001App(this, imageLoader)
        }

        // Only debuggable builds request the FCM token, and only a failure is logged.
        if (isDebuggable()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) Timber.w(task.exception)
            }
        }

        // Running in lifecycleScope means the referrer check is cancelled if the activity is
        // destroyed before it connects.
        lifecycleScope.launch {
            handleInstallReferrer()
        }
    }

    override fun onDestroy() {
        startupViewModel.send(ActivityDestroyed)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Uses the same recents filter as onCreate. A relaunch from history leaves the stored
        // intent untouched.
        val isFreshLaunch = intent.flags.and(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0
        if (!isFreshLaunch) return

        pendingIntentFlow.value = intent.resolveIntent()
        // Cleared after publishing, as in onCreate, so getIntent no longer returns the handled
        // link.
        setIntent(null)
    }

    override fun onPause() {
        super.onPause()
        appUpdateManager.unregisterListener(updateListener)
    }

    override fun onResume() {
        super.onResume()
        // Registration here is balanced by unregistering in onPause, so install state reaches the
        // listener only while in the foreground. Only an update already in progress is resumed;
        // unlike onCreate, no new update is started.
        appUpdateManager.registerListener(updateListener)
        appUpdateManager
            .appUpdateInfo
            .addOnSuccessListener { appUpdateInfo ->
                when {
                    appUpdateInfo?.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> startAppUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
    }

    /**
     * The first access caches the injected deviceType, and a read before injection throws
     * UninitializedPropertyAccessException.
     */
    private val lazyDeviceTypeProvider by lazy { deviceType }

    /**
     * Registered during construction for the same reason as updateFlowLauncher; the result is only
     * printed in debug builds.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (BuildConfig.DEBUG) println("Notification permission granted: $isGranted")
        }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
