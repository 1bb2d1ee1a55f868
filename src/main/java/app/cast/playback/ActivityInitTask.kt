/*
 * Starts install-referrer handling on the given activity through its companion helper.
 */
package app.cast.playback

import mobile.app.Mobile1001Activity

suspend fun runActivityInit(activity: Mobile1001Activity) {
    Mobile1001Activity.handleInstallReferrer(activity)
}
