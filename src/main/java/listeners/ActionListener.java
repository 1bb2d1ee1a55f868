/*
 * Declares two callbacks, onEnter and onExit, each receiving an AdConfig.
 */
package listeners;

import analytics.dtos.AdConfig;

public interface ActionListener {
  void onEnter(AdConfig adConfig);

  void onExit(AdConfig adConfig);
}
