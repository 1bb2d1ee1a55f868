package mobile.app

import android.provider.Settings
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Base of the tests that run the app's own start: the Application, its Hilt graph and the launcher Activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Mobile1001Application::class)
abstract class AppStartTest {
    companion object {
        /** A device always has an android_id (the graph derives the device id from it while the Application is created); the host has none. */
        @BeforeClass @JvmStatic
        fun deviceId() {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        }
    }
}
