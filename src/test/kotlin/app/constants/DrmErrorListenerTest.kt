/*
 * Feeds DRM session errors to a media3 event dispatcher that has a DrmErrorListener registered. It
 * then reads the WarningEvent the listener posts to a PlayerEventBus. Listener and bus share one
 * main-looper handler, so idling that looper delivers both the error and the warning.
 */
package app.constants

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeysExpiredException
import com.bitmovin.player.api.deficiency.SourceErrorCode
import eventbus.PlayerEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.events.WarningEvent

/** DRM session failures reported by media3 reach the source's bus as warnings with a DRM code. */
@RunWith(RobolectricTestRunner::class)
class DrmErrorListenerTest {
    private val handler = Handler(Looper.getMainLooper())
    private val bus = PlayerEventBus(handler)
    private val warnings = mutableListOf<WarningEvent>()
    /**
     * withParameters(0, null) sets window index 0 with no media period, and the handler makes the
     * dispatcher deliver callbacks on the main looper.
     */
    private val dispatcher = DrmSessionEventListener.EventDispatcher().withParameters(0, null).apply {
        addEventListener(handler, DrmErrorListener(bus))
    }

    init {
        bus.subscribe(WarningEvent::class) { warnings += it as WarningEvent }
    }

    /**
     * Reports one error, idles the looper so the listener and bus run, then takes the oldest
     * warning; removeAt throws if none arrived.
     */
    private fun fail(error: Exception): WarningEvent {
        dispatcher.drmSessionManagerError(error)
        shadowOf(Looper.getMainLooper()).idle()
        return warnings.removeAt(0)
    }

    @Test
    fun eachDrmFailureBecomesItsWarning() {
        val refused = fail(InvalidResponseCodeException(403, "Forbidden", null, emptyMap(), DataSpec(Uri.parse("https://license.test/wv")), ByteArray(0)))
        assertEquals(SourceErrorCode.DrmRequestFailed, refused.code)
        assertEquals("Network Error while getting DRM Licenses. ResponseCode: 403, ResponseMessage: Forbidden", refused.message)
        assertEquals(SourceErrorCode.DrmKeyExpired, fail(KeysExpiredException()).code)
        // The session exception's error code is appended to the general message.
        val internal = fail(DrmSessionException(IllegalStateException(), 6004))
        assertEquals(SourceErrorCode.DrmGeneral to "General DRM Error (internal code 6004)", internal.code to internal.message)
        val other = fail(IllegalStateException("boom"))
        assertEquals(SourceErrorCode.DrmGeneral to "General DRM Error", other.code to other.message)
    }
}
