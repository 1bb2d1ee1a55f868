/*
 * Listens for in-app update state changes and, once an update reports DOWNLOADED, asks the
 * activity's appUpdateManager to complete it; every other status is ignored.
 */
package app.cast.playback

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import mobile.app.Mobile1001Activity

/** Completes the app update once it has been downloaded. */
class UpdateStateListener(@JvmField val activity: Mobile1001Activity) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.appUpdateManager.completeUpdate()
            return
        }
    }
}
