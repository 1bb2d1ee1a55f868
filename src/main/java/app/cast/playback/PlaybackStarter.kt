/*
 * Starts casting a stream by querying a content token for its protection scheme and pid, then
 * reading the key id from its manifest on the IO dispatcher. It then either posts an error action
 * to the startup view model or records the media and launches the cast load coroutine in the
 * activity's lifecycle scope.
 */
package app.cast.playback

import androidx.lifecycle.lifecycleScope
import app.action.ErrorAction
import app.cast.CastDelegate
import app.error.GenericError
import app.error.MissingKeyIdError
import app1001.common.domain.model.Media
import app1001.common.domain.model.MpegStreamDetails
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobile.app.Mobile1001Activity
import timber.log.Timber

suspend fun startPlayback(
    activity: Mobile1001Activity,
    details: MpegStreamDetails,
    forceReload: Boolean,
    pendingCallback: CastDelegate?,
    mediaItem: Media?
) {
    val contentToken = activity.getStarzplayContentToken
    val protectionScheme = details.protectionScheme
    val pid = details.pid
    val tokenResult = contentToken.queryPair(protectionScheme, pid)
    tokenResult.onSuccess { token ->
        val streamUrl = details.streamingUrl
        val keyId = withContext(Dispatchers.IO) {
            fetchManifestKid(streamUrl)
        }
        
        // forceReload lets an empty key id through: key "", token "t", a non-empty URL and
        // forceReload true launch the load with an empty key id.
        val kidEmpty = keyId.length == 0 && !forceReload
        val tokenEmpty = token == null || token.length == 0
        val streamEmpty = streamUrl.length == 0
        
        if (kidEmpty || tokenEmpty || streamEmpty) {
            // MissingKeyIdError is chosen whenever the key id is empty and a token exists, even if
            // the URL is empty too.
            if (keyId.length == 0 && token != null && token.length != 0) {
                activity.getStartupViewModel().onAction(ErrorAction(MissingKeyIdError))
            } else {
                activity.getStartupViewModel().onAction(ErrorAction(GenericError))
            }
        } else {
            activity.getStartupViewModel().selectedMedia = mediaItem
            activity.lifecycleScope.launch(
                block = CastLoadCoroutine(mediaItem, activity, keyId, token, pendingCallback, null)
            )
        }
    }
    val e = tokenResult.exceptionOrNull()
    if (e != null && e !is CancellationException) {
        Timber.a.d(e)
        activity.getStartupViewModel().onAction(ErrorAction(GenericError))
    }
}
