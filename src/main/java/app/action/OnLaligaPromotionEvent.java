/*
 * Flow event carrying an isClose flag. Equality and hash depend only on that flag, and toString
 * builds its text through HashUtils.appendAndClose.
 */
package app.action;

import hashing.HashUtils;

/**
 * Event raised by the promotion.
 */
public final class OnLaligaPromotionEvent implements FlowEvent {
  public final boolean isClose;

  public OnLaligaPromotionEvent(boolean isClose) {
    this.isClose = isClose;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof OnLaligaPromotionEvent) {
        OnLaligaPromotionEvent event = (OnLaligaPromotionEvent) other;
        if (this.isClose == event.isClose) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Consistent with equals: events with the same isClose value hash alike.
    return Boolean.hashCode(this.isClose);
  }

  @Override
  public final String toString() {
    return HashUtils.appendAndClose(new StringBuilder("OnLaligaPromotionEvent(isClose="), this.isClose, ')');
  }
}
