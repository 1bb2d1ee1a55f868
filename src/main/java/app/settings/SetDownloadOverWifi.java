/*
 * Value object that carries one wifi-only download flag as a TrackerConfig. Equality, hash and
 * text depend on that flag alone.
 */
package app.settings;

public final class SetDownloadOverWifi implements TrackerConfig {
   public final boolean isOnlyOnWifi;

   public SetDownloadOverWifi(boolean isOnlyOnWifi) {
      this.isOnlyOnWifi = isOnlyOnWifi;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SetDownloadOverWifi)) {
         return false;
      } else {
         SetDownloadOverWifi that = (SetDownloadOverWifi)other;
         return this.isOnlyOnWifi == that.isOnlyOnWifi;
      }
   }

   @Override
   public final int hashCode() {
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the two values always hash
      // differently.
      return Boolean.hashCode(this.isOnlyOnWifi);
   }

   @Override
   public final String toString() {
      return "SetDownloadOverWifi(isOnlyOnWifi=" + this.isOnlyOnWifi + ")";
   }
}
