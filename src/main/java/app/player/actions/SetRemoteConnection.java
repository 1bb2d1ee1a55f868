/*
 * Command carrying a remote connection state, with equality, hash and text built from it.
 */
package app.player.actions;

import app.cast.model.ConnectionState;

public final class SetRemoteConnection extends PlayerCommand {
    public final ConnectionState remoteConnection;

    public SetRemoteConnection(ConnectionState connectionState) {
        this.remoteConnection = connectionState;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // The connection states are compared by reference, and hashCode calls the state's own
            // hashCode.
            return (obj instanceof SetRemoteConnection) && this.remoteConnection == ((SetRemoteConnection) obj).remoteConnection;
        }
        return true;
    }

    public final int hashCode() {
        return this.remoteConnection.hashCode();
    }

    public final String toString() {
        return "SetRemoteConnection(remoteConnection=" + this.remoteConnection + ")";
    }
}
