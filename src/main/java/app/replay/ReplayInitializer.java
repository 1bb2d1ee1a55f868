/*
 * Holds a ReferenceDispatcher client, a logger and an insertion-ordered pending map. It also holds
 * a Lazy built at construction from a SharedPrefsInitializer over the given context.
 */
package app.replay;

import ads.ima.ReferenceDispatcher;
import android.content.Context;
import kotlin.Lazy;
import prefs.SharedPrefsInitializer;

import java.util.LinkedHashMap;

public final class ReplayInitializer {
   public final ReferenceDispatcher client;
   public final LinkedHashMap pending;
   public final Lazy lazyHelper;
   public final AppContext logger;

   public ReplayInitializer(ReferenceDispatcher client, AppContext logger, Context context) {
      this.client = client;
      this.logger = logger;
      this.lazyHelper = db.a_2.F(new SharedPrefsInitializer(context, 9));
      this.pending = new LinkedHashMap();
   }
}
