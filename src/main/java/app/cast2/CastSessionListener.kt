/*
 * Translates Cast framework session callbacks into connection-state actions on the store and
 * events on the event buses. A session moves Connecting, then Connected, on start, and
 * Disconnecting, then Disconnected, on end, with a matching device or stop event posted at each
 * step. Failures to start, resume or end are reported only when the status code is not SUCCESS.
 * Resume and suspend callbacks change nothing, so the connection state stays where the last start
 * or end callback left it.
 */
package app.cast2

import app.player.actions.SetRemoteConnection
import volume.ConnectionState
import app.cast.device.CastDeviceDetails
import app.cast.playback.reportCastError
import com.bitmovin.player.event.PrivateCastEvent
import eventbus.CastEventDispatcher
import eventbus.EventEmitter
import player.events.CastStarted
import player.events.CastStopped
import player.events.CastWaitingForDevice

import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

class CastSessionListener(
    val store: app.player.actions.Store,
    val eventEmitter: EventEmitter,
    val castEventEmitter: CastEventDispatcher,
) : SessionManagerListener<CastSession> {

    // Session lifecycle.

    override fun onSessionStarting(session: CastSession) {
        handleStarting(session)
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        handleStarted(session, sessionId)
    }

    override fun onSessionStartFailed(session: CastSession, errorCode: Int) {
        // Only reports the error; no connection-state action is dispatched here, so the store
        // keeps whatever the starting callback set.
        if (errorCode != CastStatusCodes.SUCCESS) {
            reportCastError(eventEmitter, errorCode)
        }
    }

    override fun onSessionEnding(session: CastSession) {
        // Disconnecting is dispatched before the private event, so anything reacting to
        // CastStopping already sees the disconnecting state.
        store.dispatch(SetRemoteConnection(ConnectionState.Disconnecting))
        // Tells the playback controller that casting is stopping, so it resumes local playback at
        // the receiver's position.
        castEventEmitter.dispatch(PrivateCastEvent.CastStopping())
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        // No-op.
    }

    override fun onSessionResumed(session: CastSession, claimed: Boolean) {
        // No-op.
    }

    override fun onSessionResumeFailed(session: CastSession, errorCode: Int) {
        if (errorCode != CastStatusCodes.SUCCESS) {
            reportCastError(eventEmitter, errorCode)
        }
    }

    override fun onSessionEnded(session: CastSession, errorCode: Int) {
        if (errorCode != CastStatusCodes.SUCCESS) {
            reportCastError(eventEmitter, errorCode)
        }
        // Runs whether or not an error was reported, so an ended session always leaves the store
        // Disconnected and posts CastStopped.
        store.dispatch(SetRemoteConnection(ConnectionState.Disconnected))
        eventEmitter.post(CastStopped())
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        // No-op.
    }

    // Helpers.

    fun handleStarting(session: CastSession) {
        store.dispatch(SetRemoteConnection(ConnectionState.Connecting))
        // friendlyName is null when the session has no cast device yet, and the event then carries
        // a null name.
        eventEmitter.post(
            CastWaitingForDevice(CastDeviceDetails(session.castDevice?.friendlyName, 0.0)),
        )
    }

    fun handleStarted(session: CastSession, sessionId: String) {
        store.dispatch(SetRemoteConnection(ConnectionState.Connected))
        eventEmitter.post(CastStarted(session.castDevice?.friendlyName))
    }
}
