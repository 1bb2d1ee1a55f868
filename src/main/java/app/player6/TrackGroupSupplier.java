/*
 * Returns the track type of the player's renderer at the stored index, after the
 * application-thread check. An index outside the renderer array throws
 * ArrayIndexOutOfBoundsException.
 */
package app.player6;

import exoplayer.ExoPlayerImpl;
import functions.Action2;

public final class TrackGroupSupplier implements Action2 {
   public final ExoPlayerWrapper player;
   public final int index;

   public TrackGroupSupplier(ExoPlayerWrapper player, int index) {
      this.player = player;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      ExoPlayerImpl exoPlayer = this.player.player;
      exoPlayer.verifyApplicationThread();
      return exoPlayer.renderers[this.index].trackType;
   }
}
