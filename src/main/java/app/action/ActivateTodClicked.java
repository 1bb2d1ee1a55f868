/*
 * Immutable flow event carrying a single doNotShowAgain flag. Equality, hash and string form
 * depend only on that flag, so two events with the same value are interchangeable.
 */
package app.action;

/**
 * Event for a click on the activation button.
 */
public final class ActivateTodClicked implements FlowEvent {
  public final boolean doNotShowAgain;

  public ActivateTodClicked(boolean doNotShowAgain) {
    this.doNotShowAgain = doNotShowAgain;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ActivateTodClicked)) {
      return false;
    }
    ActivateTodClicked event = (ActivateTodClicked) other;
    return this.doNotShowAgain == event.doNotShowAgain;
  }

  @Override
  public final int hashCode() {
    // Consistent with equals: events with equal flags always hash alike.
    return Boolean.hashCode(this.doNotShowAgain);
  }

  @Override
  public final String toString() {
    return "ActivateTodClicked(doNotShowAgain=" + this.doNotShowAgain + ')';
  }
}
