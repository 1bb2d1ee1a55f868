/*
 * Drives the launcher Activity with Play's update test double. It sets up an immediate update that
 * the user accepted and that has started downloading, then checks that resuming the Activity
 * restarts the immediate flow and that a finished download leads to the install splash.
 */
package mobile.app

import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Through the launcher Activity: an immediate update left half-way is reopened when the user comes back, and a
 * downloaded update is installed (Play's own test double of the update service stands in for the Play Store).
 */
class InAppUpdateTest : AppStartTest() {
    @Test
    fun interruptedImmediateUpdateIsReopenedAndInstalledOnceDownloaded() {
        val controller = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        val activity = controller.get()
        val reopened = mutableListOf<Int>()
        // The subclass records the update type of each call to the launcher-based overload; the
        // test's own call below uses the request-code overload.
        val play = object : FakeAppUpdateManager(activity) {
            override fun startUpdateFlowForResult(info: AppUpdateInfo, launcher: ActivityResultLauncher<IntentSenderRequest>, options: AppUpdateOptions): Boolean {
                reopened += options.appUpdateType()
                return super.startUpdateFlowForResult(info, launcher, options)
            }
        }
        play.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        play.startUpdateFlowForResult(play.appUpdateInfo.result, AppUpdateType.IMMEDIATE, activity, 1)
        play.userAcceptsUpdate()
        play.downloadStarts()
        // The Activity is already set up when its update manager is swapped, so only calls made
        // after this point reach the double.
        activity.appUpdateManager = play

        controller.pause().resume()
        // Idling the main looper lets the Activity's pending update callbacks run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(AppUpdateType.IMMEDIATE), reopened)

        play.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(play.isInstallSplashScreenVisible)
    }
}
