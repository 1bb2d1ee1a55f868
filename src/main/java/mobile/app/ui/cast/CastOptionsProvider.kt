/*
 * Supplies the Cast framework's configuration from mutable companion settings. The companion
 * initializers run in source order. launchOptions therefore captures
 * androidTvAppReceiverCompatible once, and the init block builds castMediaOptions from the
 * imagePicker present at that moment. The remaining flags are read on every getCastOptions call.
 * The receiver id comes from a string resource and falls back to the companion default when that
 * string is empty.
 */
package mobile.app.ui.cast

import android.content.Context

import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.NotificationOptions

import tv.app1001.android.R

open class CastOptionsProvider : OptionsProvider {

    companion object {
        /**
         * This is used only when the chromecast_application_id resource is empty.
         */
        var receiverApplicationId: String = "CC1AD845"

        var resumeSavedSession: Boolean = true
        var enableReconnectionService: Boolean = true

        var androidTvAppReceiverCompatible: Boolean = true
        var stopReceiverApplicationWhenEndingSession: Boolean = true

        /** Set by the launcher activity before its content is composed. */
        var isEnabled: Boolean = true

        var castMediaOptions: CastMediaOptions
        /**
         * Built once when the class initializes, so later changes to
         * androidTvAppReceiverCompatible do not reach these options.
         */
        private var launchOptions: LaunchOptions =
            run {
                val builder = LaunchOptions.Builder()
                builder.setAndroidReceiverCompatible(androidTvAppReceiverCompatible)
                builder.build()
            }
        var imagePicker: ImagePicker = ImagePicker()

        /**
         * Reassigning imagePicker after this point does not change the media options built here;
         * only assigning a new castMediaOptions does.
         */
        init {
            castMediaOptions =
                CastMediaOptions.Builder()
                    .apply {
                        setImagePicker(imagePicker)
                        // Tapping the media notification and opening the expanded controller both
                        // lead to AlsharCastExpandedActivity.
                        setNotificationOptions(
                            NotificationOptions.Builder()
                                .setTargetActivityClassName(AlsharCastExpandedActivity::class.java.name)
                                .build(),
                        )
                        setExpandedControllerActivityClassName(AlsharCastExpandedActivity::class.java.name)
                    }
                    .build()
        }
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null

    /**
     * Because the companion values are read here, a change made before the framework requests
     * options takes effect.
     */
    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .run {
                setReceiverApplicationId(getReceiverAppId(context))
                setCastMediaOptions(castMediaOptions)
                setLaunchOptions(launchOptions)
                setResumeSavedSession(resumeSavedSession)
                setEnableReconnectionService(enableReconnectionService)
                setStopReceiverApplicationWhenEndingSession(stopReceiverApplicationWhenEndingSession)
                build()
            }
    }

    open fun getReceiverAppId(context: Context): String {
        // ifEmpty swaps in the default only for an empty string: a resource value of "" yields
        // receiverApplicationId, while any non-empty value is used as is.
        return context.resources.getString(R.string.chromecast_application_id).ifEmpty { receiverApplicationId }
    }
}
