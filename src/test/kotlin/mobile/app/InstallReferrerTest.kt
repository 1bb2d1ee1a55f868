package mobile.app

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.test.core.app.ApplicationProvider
import app.coroutines.flow.ReferrerStore
import app.main.navigation.MagicSignInDestination
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * From the start: the Play Store's install referrer (a fresh click carrying a partner code) becomes the auto-login link
 * the app's magic sign-in route takes, and the referrer is marked consumed.
 */
class InstallReferrerTest : ReferrerStartTest("utm_source=partner&code=ABC123") {
    @Test
    fun freshReferrerCodeBecomesTheAutoLoginLink() {
        val activity = startConsumingTheReferrer()
        val link = activity.pendingIntentFlow.value!!.data!!
        val route = NavDestination("auto-login").apply { MagicSignInDestination.deepLinks.forEach { addDeepLink(it) } }
        val match = route.matchDeepLink(NavDeepLinkRequest.Builder.fromUri(link).build())
        assertEquals("ABC123", match!!.matchingArgs!!.getString("code"))
    }
}

/** An ordinary store install: a fresh referrer without a code is consumed and sends no auto-login link. */
class InstallReferrerWithoutCodeTest : ReferrerStartTest("utm_source=google-play&utm_medium=organic") {
    @Test
    fun anOrdinaryStoreInstallSendsNoAutoLoginLink() {
        val activity = startConsumingTheReferrer()
        assertTrue(runBlocking { activity.referrerStore.isReferrerConsumed() })
        assertNull(activity.pendingIntentFlow.value)
    }
}

/** One test a class: the device id the graph needs is set once a class (AppStartTest). */
abstract class ReferrerStartTest(private val referrer: String) : AppStartTest() {
    /** The Play Store's referrer service, as it answers on a device. */
    private val playStore = object : IGetInstallReferrerService.Stub() {
        override fun c(request: Bundle) = Bundle().apply {
            putString("install_referrer", referrer)
            putLong("referrer_click_timestamp_seconds", System.currentTimeMillis() / 1000 - 60)
        }
    }

    /** Starts the launcher Activity with the Play Store's service bound and waits until the referrer is consumed. */
    protected fun startConsumingTheReferrer(): Mobile1001Activity {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = service.packageName
            versionCode = 90000000
            applicationInfo = ApplicationInfo().apply { packageName = service.packageName }
        })
        shadowOf(app.packageManager).addServiceIfNotPresent(service)
        shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(service, playStore)

        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 20_000
        while (!runBlocking { activity.referrerStore.isReferrerConsumed() } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return activity
    }
}
