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
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Job 4 from the start: the Play Store's install referrer (a fresh click carrying a partner code) becomes the auto-login link
 * the app's magic sign-in route takes, and the referrer is marked consumed.
 */
class InstallReferrerTest : AppStartTest() {
    /** The Play Store's referrer service, as it answers on a device. */
    private val playStore = object : IGetInstallReferrerService.Stub() {
        override fun c(request: Bundle) = Bundle().apply {
            putString("install_referrer", "utm_source=partner&code=ABC123")
            putLong("referrer_click_timestamp_seconds", System.currentTimeMillis() / 1000 - 60)
        }
    }

    @Test
    fun freshReferrerCodeBecomesTheAutoLoginLink() {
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
        val link = activity.pendingIntentFlow.value!!.data!!
        val route = NavDestination("auto-login").apply { MagicSignInDestination.deepLinks.forEach { addDeepLink(it) } }
        val match = route.matchDeepLink(NavDeepLinkRequest.Builder.fromUri(link).build())
        assertEquals("ABC123", match!!.matchingArgs!!.getString("code"))
    }
}
