/*
 * Bundles the current cast session, the connection state and the playback state into one snapshot
 * compared by value, and DEFAULT holds no session.
 */
package app.cast.model

import com.google.android.gms.cast.framework.CastSession

data class CastUiState(val session: CastSession?, val status: ConnectionState, val mediaState: ProgressState) {
    companion object {
        val DEFAULT = CastUiState(null, ConnectionState.UNKNOWN, ProgressState.DEFAULT)
    }

    override fun toString(): String {
        return "CastState(session=$session, status=$status, mediaState=$mediaState)"
    }
}
