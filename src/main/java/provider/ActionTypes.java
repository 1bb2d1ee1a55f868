/*
 * Holds eight shared ServiceProvider instances, created once at class load, each with its own id
 * from 11 to 18; subtitle takes 16 and quality 15, so the ids do not follow declaration order.
 */
package provider;

import app.di.ServiceProvider;

public abstract class ActionTypes {
   public static final ServiceProvider seeker = new ServiceProvider(11);
   public static final ServiceProvider volume = new ServiceProvider(12);
   public static final ServiceProvider brightness = new ServiceProvider(13);
   public static final ServiceProvider caption = new ServiceProvider(14);
   public static final ServiceProvider subtitle = new ServiceProvider(16);
   public static final ServiceProvider quality = new ServiceProvider(15);
   public static final ServiceProvider speed = new ServiceProvider(17);
   public static final ServiceProvider cast = new ServiceProvider(18);
}
