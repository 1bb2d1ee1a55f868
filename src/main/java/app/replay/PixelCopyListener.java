/*
 * Completes one PixelCopy request: releases the source surface, logs the outcome and shuts down
 * the HandlerThread.
 */
package app.replay;

import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.Surface;
import logging.Logger2;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
   public final AppContext logger;
   public final HandlerThread thread;
   public final Surface surface;

   public PixelCopyListener(Surface surface, AppContext logger, HandlerThread thread) {
      this.surface = surface;
      this.logger = logger;
      this.thread = thread;
   }

   @Override
   public final void onPixelCopyFinished(int copyResult) {
      Surface surface = this.surface;
      AppContext logger = this.logger;
      HandlerThread thread = this.thread;
      // The surface is released on every result, success or failure.
      surface.release();
      // PixelCopy.SUCCESS is 0. Any other code is logged with its value, e.g. "Failed to copy
      // texture view to bitmap: 2".
      if (copyResult == 0) {
         Logger2 delegate = logger.delegate;
         // Success is logged only when a delegate logger is set.
         if (delegate != null) {
            delegate.debug("Successfully copied texture view to bitmap");
         }
      } else {
         logger.logError("Failed to copy texture view to bitmap: " + copyResult);
      }

      // quitSafely lets messages that are already due finish before the looper stops.
      thread.quitSafely();
   }
}
