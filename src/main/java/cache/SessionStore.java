/*
 * Contract for a store that holds an AdConfig and a current Action2 and can clear them.
 */
package cache;

import analytics.dtos.AdConfig;
import analytics.dtos.Action2;

public interface SessionStore {
   void clear();

   AdConfig getSettings();

   Action2 getCurrentSource();

   void setSource(Action2 parseResult);

   void setState(AdConfig adSources);
}
