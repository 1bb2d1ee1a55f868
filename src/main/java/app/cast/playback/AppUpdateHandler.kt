/*
 * Handles Play Core app update results for the activity: kind 0 checks update availability and
 * starts an update flow, and any other kind completes an update that has already been downloaded.
 */
package app.cast.playback

import com.google.android.play.core.appupdate.AppUpdateInfo
import mobile.app.Mobile1001Activity

class AppUpdateHandler(
    private val activity: Mobile1001Activity,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val info = p1 as AppUpdateInfo
                // 2 = update available; update type 1 = immediate, 0 = flexible
                val eligible = info.updateAvailability() == 2
                // Immediate is preferred; flexible is tried only when immediate is not allowed,
                // and nothing starts when no update is available.
                if (eligible && info.isUpdateTypeAllowed(1)) {
                    Mobile1001Activity.startAppUpdateFlow(activity, info, 1)
                } else if (eligible && info.isUpdateTypeAllowed(0)) {
                    Mobile1001Activity.startAppUpdateFlow(activity, info, 0)
                }
            }
            else -> {
                val info = p1 as AppUpdateInfo
                // 11 = update downloaded
                if (info.installStatus() == 11) {
                    activity.appUpdateManager.completeUpdate()
                }
            }
        }
    }
}
