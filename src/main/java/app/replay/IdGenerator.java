/*
 * Issues ids from one shared AtomicInteger held by a static Lazy.
 */
package app.replay;

import kotlin.Lazy;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IdGenerator {
   public static final Lazy counter;

   static {
      counter = db.a_2.F(ReflectionLookup.ATOMIC_COUNTER);
   }

   public static final int nextId() {
      // Returns the incremented value, so a counter at 10 yields 11.
      return ((AtomicInteger)counter.getValue()).incrementAndGet();
   }
}
