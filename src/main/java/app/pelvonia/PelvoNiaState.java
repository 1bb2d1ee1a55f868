package app.pelvonia;


public final class PelvoNiaState {

    public final boolean showErrorDialog;

    public PelvoNiaState(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    /**
     * Equality and hashCode depend only on showErrorDialog, so two instances with the same flag
     * are interchangeable as keys.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PelvoNiaState)) {
                return false;
            }
            PelvoNiaState pelvoNiaState = (PelvoNiaState) obj;
            if (this.showErrorDialog != pelvoNiaState.showErrorDialog) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.showErrorDialog);
    }

    public final String toString() {
        // Produces, for example, "PelvoNiaState(showErrorDialog=true)".
        return "PelvoNiaState(showErrorDialog=" + this.showErrorDialog + ")";
    }
}
