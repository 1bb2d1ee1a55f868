/*
 * Provider keyed by an id, with cases 0 and 1 plus a default. Each branch checks the module for
 * null through getClass() and returns null, so any id yields null.
 */
package provider;

import dagger.internal.Provider;
import app.vmap.VmapParser;

public final class PairServiceProvider implements Provider {

   public final VmapParser module;

   public final int id;

   public PairServiceProvider(VmapParser ServiceProviderModule, int i) {
      this.id = i;
      this.module = ServiceProviderModule;
   }

   @Override
   public final Object get() {
      int i = this.id;
      VmapParser ServiceProviderModule = this.module;
      switch (i) {
         case 0:
            ServiceProviderModule.getClass();
            return null;
         case 1:
            ServiceProviderModule.getClass();
            return null;
         default:
            ServiceProviderModule.getClass();
            return null;
      }
   }
}
