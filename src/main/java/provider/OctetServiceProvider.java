/*
 * Provider whose id, fixed at construction, selects a branch in get(); ids 0 through 6 each have
 * their own case and any other id falls to default.
 */
package provider;

import dagger.internal.Provider;
import app.vmap.VmapParser;

public final class OctetServiceProvider implements Provider {

   public final VmapParser module;

   public final int id;

   public OctetServiceProvider(VmapParser ServiceProviderModule, int i) {
      this.id = i;
      this.module = ServiceProviderModule;
   }

   @Override
   public final Object get() {
      int i = this.id;
      VmapParser ServiceProviderModule = this.module;
      // Every branch does the same two things: it calls getClass() on the module, which throws
      // NullPointerException if the module is null, and then returns null. So get() yields null
      // for id 3 and for id 42 alike.
      switch (i) {
         case 0:
            ServiceProviderModule.getClass();
            return null;
         case 1:
            ServiceProviderModule.getClass();
            return null;
         case 2:
            ServiceProviderModule.getClass();
            return null;
         case 3:
            ServiceProviderModule.getClass();
            return null;
         case 4:
            ServiceProviderModule.getClass();
            return null;
         case 5:
            ServiceProviderModule.getClass();
            return null;
         case 6:
            ServiceProviderModule.getClass();
            return null;
         default:
            ServiceProviderModule.getClass();
            return null;
      }
   }
}
