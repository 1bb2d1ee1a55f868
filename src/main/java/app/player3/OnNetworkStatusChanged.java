/*
 * Immutable UI action that reports a connectivity change; NetworkStatusObserver sends it with true
 * on connect and false on loss.
 */
package app.player3;


public final class OnNetworkStatusChanged implements UiAction {
   public final boolean connected;

   public OnNetworkStatusChanged(boolean connected) {
      this.connected = connected;
   }

   @Override
   public final boolean equals(Object other) {
      // Two instances are equal exactly when their connected flags match, and the text labels that
      // field isConnected.
      if (this != other) {
         if (other instanceof OnNetworkStatusChanged) {
            OnNetworkStatusChanged change = (OnNetworkStatusChanged) other;
            if (this.connected == change.connected) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.connected);
   }

   @Override
   public final String toString() {
      return "OnNetworkStatusChanged(isConnected=" + this.connected + ")";
   }
}
