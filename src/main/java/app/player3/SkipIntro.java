/*
 * UI action list entry that records whether the skip-intro button is shown, with equality, hash
 * and text taken only from that flag.
 */
package app.player3;

public final class SkipIntro extends UiActionList {
   public final boolean showButton;

   public SkipIntro(boolean showButton) {
      super();
      this.showButton = showButton;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof SkipIntro)) {
         return false;
      }
      SkipIntro other = (SkipIntro) obj;
      if (this.showButton == other.showButton) {
         return true;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // Consistent with equals: SkipIntro(true) hashes to 1231 and SkipIntro(false) to 1237.
      return Boolean.hashCode(this.showButton);
   }

   @Override
   public final String toString() {
      return "SkipIntro(showButton=" + this.showButton + ")";
   }
}
