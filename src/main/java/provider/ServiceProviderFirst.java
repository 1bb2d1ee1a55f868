/*
 * Provider holding a module and an id; get() has a case for id 0 and a default, both of which
 * throw NullPointerException on a null module and otherwise return null.
 */
package provider;

import dagger.internal.Provider;
import app.vmap.VmapParser;

public final class ServiceProviderFirst implements Provider {

   public final VmapParser module;

   public final int id;

   public ServiceProviderFirst(VmapParser ServiceProviderModule, int i) {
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
         default:
            ServiceProviderModule.getClass();
            return null;
      }
   }
}
