/*
 * Flow event pairing the activity with the image loader used when the observers are set up. Two
 * events are equal only when both fields are equal. Both fields must be non-null because equals
 * and hashCode dereference them.
 */
package app.action;

import coil.ImageLoader;
import mobile.app.Mobile1001Activity;

/**
 * Event that sets up the application observers.
 */
public final class SetupApplicationObservers implements FlowEvent {

  public final Mobile1001Activity context;

  public final ImageLoader imageLoader;

  public SetupApplicationObservers(Mobile1001Activity context, ImageLoader imageLoader) {
    this.context = context;
    this.imageLoader = imageLoader;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof SetupApplicationObservers) {
        SetupApplicationObservers observers = (SetupApplicationObservers) other;
        if (this.context.equals(observers.context) && this.imageLoader.equals(observers.imageLoader)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Combines the two hashes as 31 times the context hash plus the loader hash; for example,
    // hashes 2 and 5 give 67.
    return this.imageLoader.hashCode() + (this.context.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return "SetupApplicationObservers(context=" + this.context + ", imageLoader=" + this.imageLoader + ')';
  }
}
