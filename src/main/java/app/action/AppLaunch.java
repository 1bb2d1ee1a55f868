/*
 * Flow event wrapping the launching activity. Equality, hash and string form all delegate to that
 * activity.
 */
package app.action;

import mobile.app.Mobile1001Activity;

/**
 * Event for the app launch.
 */
public final class AppLaunch implements FlowEvent {

  /**
   * Must be non-null, since equals and hashCode dereference it directly.
   */
  public final Mobile1001Activity activity;

  public AppLaunch(Mobile1001Activity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof AppLaunch) {
        AppLaunch event = (AppLaunch) other;
        if (this.activity.equals(event.activity)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return this.activity.hashCode();
  }

  @Override
  public final String toString() {
    return "AppLaunch(activity=" + this.activity + ')';
  }
}
