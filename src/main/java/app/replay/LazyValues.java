/*
 * Holds one static Lazy returned by db.a_2.F for LAZY_VALUE_LOOKUP.
 */
package app.replay;

import kotlin.Lazy;

public abstract class LazyValues {
   public static final Lazy lazyValue;

   static {
      lazyValue = db.a_2.F(ReflectionLookup.LAZY_VALUE_LOOKUP);
   }
}
