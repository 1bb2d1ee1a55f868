package mobile.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import api.request.ApiClient
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app.account.AccountRepository
import app.action.MainViewModel
import app.analytics4.TrackerEvent
import app.util3.AnalyticsHolder
import app.cast.playback.AppComponent
import backend.BackendServer
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.CopyOnWriteArrayList
import time.EpochTimeProvider
import tracking.LogLevel
import tracking.Phase

/** Base of the start tests against the backend replacement (stubs/backend), started in-process on a free port. */
abstract class BackendAppTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val backend = BackendServer().apply { start() }
    protected val store = LocalUserAuthDataSourceImpl(
        ApplicationProvider.getApplicationContext(), object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
    )
    protected val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)

    @After
    fun stopBackend() = backend.stop()

    /** Points the app's testing environment at the backend, the way the hidden environment screen stores it. */
    protected fun pointAppAtBackend() = runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }

    /** Whether a node with [text] is shown. */
    protected fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Sets [key] of the backend's data section [section] (e.g. "configuration") to [value]; the rest stays. */
    protected fun putData(section: String, key: String, value: JsonElement) {
        backend.data = JsonObject(backend.data + (section to JsonObject(backend.data.getValue(section).jsonObject + (key to value))))
    }

    /** Starts the launcher Activity and waits for the main screen ("Search"). */
    protected fun startMain() = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().also { compose.waitUntil(60_000) { shown("Search") } }

    /** Signs a number in, starts the main screen and waits for the session's user id. */
    protected fun startSignedIn(): Pair<ActivityController<Mobile1001Activity>, MainViewModel> {
        signIn()
        val app = startMain()
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { viewModel.authStateFlow.value.userId.isNotEmpty() }
        return app to viewModel
    }

    /** Redeems the backend's 30-day voucher for the signed-in user through the app's graph. */
    protected fun activateVoucher() = runBlocking {
        (ApplicationProvider.getApplicationContext<Mobile1001Application>().generatedComponent() as AppComponent).settingsStoreProvider.get()
            .activateVoucher("VOUCHER-30").getOrThrow()
    }

    /** Adds a tracker to the app's analytics that records each event it is sent; returns the recorded events. */
    protected fun recordEvents(): List<TrackerEvent> {
        val events = CopyOnWriteArrayList<TrackerEvent>()
        AnalyticsHolder.get().trackers.add(object : Phase {
            override fun start() = Unit
            override fun setLogLevel(level: LogLevel) = Unit
            override fun isEnabled() = true
            override fun trackEvent(event: TrackerEvent) { events += event }
            override fun trackError(event: TrackerEvent) = Unit
            override fun setUserId(userId: String) = Unit
            override fun setUserProperty(key: String, value: String) = Unit
        })
        return events
    }

    /** Points the app at the backend and signs [number] in through the graph's AccountRepository with the code the backend sent. */
    protected fun signIn(number: String = "+971507777777") {
        pointAppAtBackend()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val accounts = (app.generatedComponent() as AppComponent).storageHelperProvider.get() as AccountRepository
        runBlocking {
            api.requestOtp(number)
            accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow()
        }
    }

    /** Sets the host's Wi-Fi network's capabilities (internet, and [validated]) and tells the registered network callbacks. */
    protected fun network(validated: Boolean) {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (validated) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(cm).networkCallbacks.toList().forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
    }

    /** Waits (up to [timeoutMillis]) for the Activity the app starts next and returns its intent. */
    protected fun startedActivity(timeoutMillis: Long = 60_000): Intent {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        var started: Intent? = null
        compose.waitUntil(timeoutMillis) { compose.waitForIdle(); started = shadowOf(app).nextStartedActivity; started != null }
        return started!!
    }

    /**
     * Opens movie-1's page by its link and waits for [shownText] and the loaded movie: the page draws its buttons before the
     * movie loads, and they act only on the loaded one (MainViewModel.currentAsset).
     */
    protected fun openMovie(shownText: String): ActivityController<Mobile1001Activity> {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/movie/movie-1"))
        val controller = Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        val viewModel = ViewModelProvider(controller.get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { shown(shownText) && viewModel.currentAsset.value?.id == "movie-1" }
        return controller
    }

    /** On the plans screen, opens the voucher plan's screen, types [code] and redeems it. */
    protected fun redeemVoucherFromPlans(code: String) {
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Redeem voucher", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Redeem voucher", substring = true).performClick()
        compose.onNodeWithText("Subscribe").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(code)
        compose.onNodeWithTag("voucher_screen_redeem_voucher").performClick()
    }

    /** Opens live-1's programme page by its link and taps its Start watching (the player, or a connected cast receiver, takes it). */
    protected fun startWatchingLiveChannel() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/program/live-1?program=p-1&startTime=3600000&endTime=7200000"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { shown("Start watching") }
        compose.onNodeWithText("Start watching").performClick()
    }

    /** The [type] view model of an open route: each back stack entry's store is kept by a NavControllerViewModel (a nested host's in an entry's store). */
    protected fun <T> routeViewModel(store: ViewModelStore, type: Class<T>): T? = store.keys().mapNotNull { store[it] }.firstNotNullOfOrNull { vm ->
        if (type.isInstance(vm)) type.cast(vm)
        else vm.takeIf { it.javaClass.name == "androidx.navigation.NavControllerViewModel" }?.let { nav ->
            (nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<*, *>)
                .values.firstNotNullOfOrNull { routeViewModel(it as ViewModelStore, type) }
        }
    }

    /** Idles the main looper until [done] holds, trying [tries] times 10 ms apart. */
    protected fun waitUntil(tries: Int = 2000, done: () -> Boolean) {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }
}
