/*
 * Switch table over ViewKind ordinals: ordinal 0 maps to 1, 3 to 2, 1 to 3 and 2 to 4, and unset
 * slots stay 0.
 */
package app.replay;

public abstract class ViewGroupSwitchMap {
   public static final int[] $SwitchMap$app$replay$ViewKind;

   static {
      // ordinals are fixed at build time
      int[] map = new int[ViewKind.values().length];
      // Each write has its own catch for NoSuchFieldError, so one failed slot stays 0 and class
      // setup still succeeds.
      try {
         map[0] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         ViewKind kind = ViewKind.VIEW_GROUP;
         map[3] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         ViewKind kind = ViewKind.VIEW_GROUP;
         map[1] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         ViewKind kind = ViewKind.VIEW_GROUP;
         map[2] = 4;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$app$replay$ViewKind = map;
   }
}
