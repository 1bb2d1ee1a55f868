/*
 * UI action list entry whose instances all compare equal to one another, hash to
 * Boolean.hashCode(false), which is 1237, and print with showButton=false.
 */
package app.player3;

public final class EpisodesButton extends UiActionList {

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof EpisodesButton)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(false);
   }

   @Override
   public final String toString() {
      return "Episodes(showButton=false)";
   }
}
