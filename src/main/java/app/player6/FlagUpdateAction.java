/*
 * One callable that does one of two jobs, picked by index. Index 0 sets play-when-ready on the
 * wrapped player. Any other index sets the active flag on each renderer in a list. target must
 * match the index: a player wrapper for 0 and a list of renderers otherwise, or the cast fails.
 */
package app.player6;

import app.player.metadata.CodecRenderer;

import stdlib.Unit;

import java.util.Iterator;
import java.util.List;

import exoplayer.ExoPlayerImpl;
import functions.Action2;

public final class FlagUpdateAction implements Action2 {
   public final int index;
   public final Object target;
   public final boolean flag;

   public FlagUpdateAction(Object target, boolean flag, int index) {
      this.index = index;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final Object invoke() {
      switch (this.index) {
         case 0:
            ExoPlayerImpl exoPlayer = ((ExoPlayerWrapper)this.target).player;
            exoPlayer.verifyApplicationThread();
            exoPlayer.updatePlayWhenReady(1, this.flag);
            return Unit.INSTANCE;
         default:
            Iterator iterator = ((List)this.target).iterator();

            // The outer loop never repeats: it returns once the iterator is drained, and an empty
            // list returns at once.
            while(true) {
               while(iterator.hasNext()) {
                  CodecRenderer renderer = (CodecRenderer)iterator.next();
                  boolean flag = this.flag;
                  // Renderers already at the target value are skipped, so calling again with the
                  // same flag does not reset them a second time.
                  if (flag != renderer.active) {
                     renderer.active = flag;
                     // Turning the flag off resets the renderer.
                     if (!flag) {
                        renderer.clearState();
                        renderer.invalidate();
                     }
                  }
               }

               return Unit.INSTANCE;
            }
      }
   }
}
