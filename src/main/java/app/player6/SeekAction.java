/*
 * Seeks the wrapped player to a fixed media item index and millisecond position. Here the index
 * picks the item, not a branch.
 */
package app.player6;

import stdlib.Unit;

import functions.Action2;

public final class SeekAction implements Action2 {
   public final int index;
   public final long positionMs;
   public final ExoPlayerWrapper player;

   public SeekAction(int index, long positionMs, ExoPlayerWrapper player) {
      this.player = player;
      this.index = index;
      this.positionMs = positionMs;
   }

   @Override
   public final Object invoke() {
      this.player.player.seekTo(this.index, this.positionMs);
      return Unit.INSTANCE;
   }
}
