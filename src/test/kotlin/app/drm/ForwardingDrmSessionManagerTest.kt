/*
 * Checks ForwardingDrmSessionManager wrapped around a stub platform manager. For a protected
 * format it hands out the platform's session and takes one extra reference of its own. For a clear
 * format it returns null. That extra reference survives the manager's own release. The stub shares
 * one CountingSession across all calls, so the reference count read after each step shows the net
 * number of acquires and releases that reached it.
 */
package app.drm

import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.decoder.CryptoConfig
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** The DRM session manager a source gets: sessions of protected formats are kept, clear formats get none. */
@RunWith(RobolectricTestRunner::class)
class ForwardingDrmSessionManagerTest {
    /** A session that counts its references. */
    private class CountingSession : DrmSession {
        /**
         * Starts at zero. acquire adds one and release subtracts one, so the value is the net
         * number of holders.
         */
        var references = 0
        override fun getState() = DrmSession.STATE_OPENED_WITH_KEYS
        override fun getError(): DrmSession.DrmSessionException? = null
        override fun getSchemeUuid(): UUID = C.WIDEVINE_UUID
        override fun getCryptoConfig(): CryptoConfig? = null
        override fun queryKeyStatus(): Map<String, String>? = null
        override fun getOfflineLicenseKeySetId(): ByteArray? = null
        override fun requiresSecureDecoder(mimeType: String) = false
        override fun acquire(eventDispatcher: DrmSessionEventListener.EventDispatcher?) { references++ }
        override fun release(eventDispatcher: DrmSessionEventListener.EventDispatcher?) { references-- }
    }

    private val session = CountingSession()

    /** The platform side: one session per protected format, none for clear ones. */
    private val platform = object : DrmSessionManager {
        override fun setPlayer(playbackLooper: Looper, playerId: PlayerId) = Unit
        // Acquires the shared session for any format that carries DRM init data, adding one
        // reference per call. Returns null when drmInitData is null.
        override fun acquireSession(eventDispatcher: DrmSessionEventListener.EventDispatcher?, format: Format): DrmSession? =
            if (format.drmInitData != null) session.also { it.acquire(eventDispatcher) } else null
        override fun getCryptoType(format: Format) =
            if (format.drmInitData != null) C.CRYPTO_TYPE_FRAMEWORK else C.CRYPTO_TYPE_NONE
    }

    @Test
    fun protectedFormatSessionIsHeldOnceMoreAndOutlivesRelease() {
        val manager = ForwardingDrmSessionManager(platform)
        val protectedFormat = Format.Builder()
            .setDrmInitData(DrmInitData(DrmInitData.SchemeData(C.WIDEVINE_UUID, "video/mp4", byteArrayOf(1, 2, 3))))
            .build()

        assertSame(session, manager.acquireSession(null, protectedFormat))
        // Two references: the stub's acquire adds one, so the other one comes from the forwarding
        // manager on top of the platform's.
        assertEquals(2, session.references)
        assertEquals(C.CRYPTO_TYPE_FRAMEWORK, manager.getCryptoType(protectedFormat))

        // A format built with no DRM init data gets no session, and the count stays at 2.
        assertNull(manager.acquireSession(null, Format.Builder().build()))

        manager.release()
        // Releasing the manager does not give back its extra reference, so the count is still 2
        // afterwards.
        assertEquals(2, session.references)
    }
}
