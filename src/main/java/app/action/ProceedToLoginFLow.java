/*
 * Flow event that moves on to the login flow, carrying whether a confirmation dialog should appear
 * first. Equality and hash depend only on that flag.
 */
package app.action;

/**
 * Event that moves on to the login flow.
 */
public final class ProceedToLoginFLow implements FlowEvent {

  public final boolean showProceedToLoginDialog;

  public ProceedToLoginFLow(boolean showProceedToLoginDialog) {
    this.showProceedToLoginDialog = showProceedToLoginDialog;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ProceedToLoginFLow)) {
      return false;
    }
    ProceedToLoginFLow loginFlow = (ProceedToLoginFLow) other;
    return this.showProceedToLoginDialog == loginFlow.showProceedToLoginDialog;
  }

  @Override
  public final int hashCode() {
    // Consistent with equals: events with equal flags always hash alike.
    return Boolean.hashCode(this.showProceedToLoginDialog);
  }

  @Override
  public final String toString() {
    return "ProceedToLoginFLow(showProceedToLoginDialog=" + this.showProceedToLoginDialog + ')';
  }
}
