/*
 * Applies one stored millisecond position in one of two ways, chosen by index. Index 0 writes it
 * as the target of the wrapper's timeouts object and then applies it. Any other index seeks the
 * player to that position inside its current media item, leaving the item unchanged.
 */
package app.player6;

import stdlib.Unit;

import exoplayer.DrawOwner;
import exoplayer.ExoPlayerImpl;
import functions.Action2;

public final class PositionAction implements Action2 {
   public final int index;
   public final long positionMs;
   public final ExoPlayerWrapper player;

   public PositionAction(int index, long positionMs, ExoPlayerWrapper player) {
      this.index = index;
      this.player = player;
      this.positionMs = positionMs;
   }

   @Override
   public final Object invoke() {
      switch (this.index) {
         case 0:
            DrawOwner timeouts = this.player.timeouts;
            // The target is written before apply runs, so apply works with the new value.
            timeouts.targetMs = this.positionMs;
            timeouts.apply();
            return Unit.INSTANCE;
         default:
            ExoPlayerImpl exoPlayer = this.player.player;
            exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), this.positionMs);
            return Unit.INSTANCE;
      }
   }
}
