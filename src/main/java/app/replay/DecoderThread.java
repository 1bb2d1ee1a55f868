/*
 * Thread that runs one of two jobs, fixed by the constructor used. Mode 0 stops a
 * NorlaVoUploader's retry and upload queues and clears its in-progress flag. Mode 1 loops a G2.b_2
 * decoder under a fixed thread name.
 */
package app.replay;

import java.util.concurrent.CancellationException;

public final class DecoderThread extends Thread {
   public final int mode;
   public final Object target;

   public DecoderThread(NorlaVoUploader uploader) {
      super();
      this.mode = 0;
      this.target = uploader;
   }

   public DecoderThread(G2.b_2 decoder) {
      super("ExoPlayer:SimpleDecoder");
      this.mode = 1;
      this.target = decoder;
   }

   @Override
   public final void run() {
      Object target = this.target;
      switch(this.mode) {
      case 0:
         NorlaVoUploader uploader = (NorlaVoUploader)target;
         uploader.retryQueue.cancel((CancellationException)null);
         uploader.uploadQueue.cancel((CancellationException)null);
         uploader.uploadInProgress = false;
         return;
      default:
         G2.b_2 decoder = (G2.b_2)target;

         try {
            boolean decoded;
            do {
               // Repeats until e() returns false.
               decoded = decoder.e();
            } while(decoded);
         } catch (InterruptedException e) {
            // An interrupt escapes as an unchecked IllegalStateException, which ends the thread.
            throw new IllegalStateException(e);
         }
      }
   }
}
