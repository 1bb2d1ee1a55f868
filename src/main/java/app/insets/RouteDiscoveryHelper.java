/*
 * Builds Android route discovery preferences from a list of route features through a static
 * factory; reset has an empty body.
 */
package app.insets;

import android.media.RouteDiscoveryPreference;

import com.google.common.collect.ImmutableList;

public abstract class RouteDiscoveryHelper {
  public static void reset() {
  }

  public static RouteDiscoveryPreference.Builder newBuilder(
    ImmutableList<String> mRouteFeatures) {
    // The second builder argument is the platform's active-scan flag, always passed as false here.
    return new RouteDiscoveryPreference.Builder(mRouteFeatures, false);
  }
}
