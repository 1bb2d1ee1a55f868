package app.cast2

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback

/**
 * ResultCallback that plays or pauses the given [RemoteMediaClient] once a result arrives.
 */
class PlaybackResultCallback(
    private val mediaClient: RemoteMediaClient,
    private val shouldPlay: Boolean
) : ResultCallback<RemoteMediaClient.MediaChannelResult> {

    /**
     * The result's status is not inspected, so play or pause is sent even if the preceding request
     * failed.
     */
    override fun onResult(result: RemoteMediaClient.MediaChannelResult) {
        // Fixed at construction, so each instance only ever plays or only ever pauses.
        if (shouldPlay) {
            mediaClient.play()
        } else {
            mediaClient.pause()
        }
    }
}
