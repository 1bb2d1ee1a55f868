/*
 * Stateless flow event with one shared instance. Every ConfirmVpnModal equals every other, so
 * hashCode returns a fixed constant that stays consistent with equals.
 */
package app.action;

/**
 * Event for the VPN confirmation modal.
 */
public final class ConfirmVpnModal implements FlowEvent {

  public static final ConfirmVpnModal instance = new ConfirmVpnModal();

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ConfirmVpnModal)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return -25355370;
  }

  @Override
  public final String toString() {
    return "ConfirmVpnModal";
  }
}
