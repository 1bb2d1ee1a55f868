package app.drm

import android.os.Looper

import androidx.media3.common.Format

import androidx.media3.exoplayer.drm.DrmSessionManager as DispatchManager
import androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher as DispatchRequest
import androidx.media3.exoplayer.drm.DrmSession as DispatchSession
import androidx.media3.exoplayer.drm.DrmSessionManager as DispatchSessionManager
import androidx.media3.exoplayer.analytics.PlayerId as PlayerId

/**
 * This is an implementation of [DispatchSessionManager] that forwards its calls to a
 * [DispatchManager]. Additionally, the [DispatchSession] instances returned by the calls to
 * [acquireSession] are acquired and kept by this class.
 */
internal class ForwardingDrmSessionManager(
    private val manager: DispatchManager
) : DispatchSessionManager {
    /**
     * Every session handed out is kept here, so this list grows with each successful acquire.
     */
    private val sessions = mutableListOf<DispatchSession>()

    override fun setPlayer(playbackLooper: Looper, playerId: PlayerId) {
        manager.setPlayer(playbackLooper, playerId)
    }

    override fun acquireSession(
        eventDispatcher: DispatchRequest?,
        format: Format
    ): DispatchSession? {
        // A null session is returned as is and never stored.
        val session = manager.acquireSession(eventDispatcher, format)
        if (session != null) {
            // Acquired once more here so that the stored reference holds its own count on the
            // session.
            session.acquire(eventDispatcher)
            sessions.add(session)
        }
        return session
    }

    override fun getCryptoType(format: Format): Int {
        return manager.getCryptoType(format)
    }

    override fun prepare() {
        manager.prepare()
    }

    /**
     * Only the wrapped manager is released; the stored sessions are not released by this call.
     */
    override fun release() {
        manager.release()
    }
}
