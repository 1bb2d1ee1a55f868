/*
 * Maps each MaskLevel ordinal to a case number: LIGHT is 1, MEDIUM 2 and CONSERVATIVE 3, and any
 * other level stays 0.
 */
package app.replay;

import com.amplitude.android.sessionreplay.config.MaskLevel;

public abstract class MaskLevelSwitchMap {
   public static final int[] $SwitchMap$com$amplitude$android$norlavo$config$MaskLevel;

   static {
      int[] map = new int[MaskLevel.values().length];
      // Each write has its own catch, so a level missing at run time leaves its slot at 0 and
      // class setup still succeeds.
      try {
         map[MaskLevel.LIGHT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[MaskLevel.MEDIUM.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         map[MaskLevel.CONSERVATIVE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$com$amplitude$android$norlavo$config$MaskLevel = map;
   }
}
