/*
 * Flow event whose show flag asks for the store subscribe sheet to be shown or hidden. Equality
 * and hash depend only on that flag, and toString builds its text through
 * HashUtils.appendAndClose.
 */
package app.action;

import hashing.HashUtils;

/**
 * Event that shows or hides the store subscribe sheet.
 */
public final class OnShowStoreSubscribeSheet implements FlowEvent {

  public final boolean show;

  public OnShowStoreSubscribeSheet(boolean show) {
    this.show = show;
  }

  /**
   * Returns the same value as the public show field.
   */
  public final boolean getShow() {
    return this.show;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof OnShowStoreSubscribeSheet) {
        OnShowStoreSubscribeSheet onShowStoreSubscribeSheet = (OnShowStoreSubscribeSheet) other;
        if (this.show == onShowStoreSubscribeSheet.show) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Boolean.hashCode(this.show);
  }

  @Override
  public final String toString() {
    return HashUtils.appendAndClose(new StringBuilder("OnShowStoreSubscribeSheet(show="), this.show, ')');
  }
}
