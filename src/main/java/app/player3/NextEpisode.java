/*
 * Value-style UI action list entry that carries whether the next-episode button is shown; its
 * equality, hash and text depend only on that flag.
 */
package app.player3;

public final class NextEpisode extends UiActionList {
   public final boolean showButton;

   public NextEpisode(boolean showButton) {
      super();
      this.showButton = showButton;
   }

   @Override
   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof NextEpisode)) {
         return false;
      }
      NextEpisode other = (NextEpisode) obj;
      if (this.showButton == other.showButton) {
         return true;
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // Matches equals: true hashes to 1231 and false to 1237, so equal entries share a hash.
      return Boolean.hashCode(this.showButton);
   }

   @Override
   public final String toString() {
      return "NextEpisode(showButton=" + this.showButton + ")";
   }
}
