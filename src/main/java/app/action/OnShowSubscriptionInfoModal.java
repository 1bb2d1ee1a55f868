/*
 * Flow event whose show flag asks for the subscription info modal to be shown or hidden. Equality
 * and hash depend only on that flag, and toString uses HashUtils.appendAndClose.
 */
package app.action;

import hashing.HashUtils;

/**
 * Event that shows or hides the subscription info modal.
 */
public final class OnShowSubscriptionInfoModal implements FlowEvent {
  public final boolean show;

  public OnShowSubscriptionInfoModal(boolean show) {
    this.show = show;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof OnShowSubscriptionInfoModal) {
        OnShowSubscriptionInfoModal modal = (OnShowSubscriptionInfoModal) other;
        if (this.show == modal.show) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Consistent with equals: events with equal show values hash alike.
    return Boolean.hashCode(this.show);
  }

  @Override
  public final String toString() {
    return HashUtils.appendAndClose(new StringBuilder("OnShowSubscriptionInfoModal(show="), this.show, ')');
  }
}
