/*
 * Thin static wrappers over Android rendering, audio, bitmap and image-reader calls, each
 * forwarding its arguments with fixed extra values. noOp and noOpSecondary have empty bodies.
 */
package app.replay;

import android.graphics.Bitmap;
import android.graphics.HardwareRenderer;
import android.hardware.HardwareBuffer;
import android.media.AudioAttributes;
import android.media.ImageReader;

public abstract class GraphicsHelpers {
   public static void noOp() {
   }

   public static void noOpSecondary() {
   }

   public static void syncAndDraw(HardwareRenderer.FrameRenderRequest request) {
      request.syncAndDraw();
   }

   public static void allowCaptureBySystem(AudioAttributes.Builder builder) {
      builder.setAllowedCapturePolicy(1);
   }

   public static Bitmap wrapHardwareBuffer(HardwareBuffer buffer) {
      // A null color space makes the platform treat the buffer as sRGB.
      return Bitmap.wrapHardwareBuffer(buffer, null);
   }

   // RGBA_8888, one image, usable as GPU sampled image and color output
   public static ImageReader newImageReader(int width, int height) {
      return ImageReader.newInstance(width, height, 1, 1, 768L);
   }
}
