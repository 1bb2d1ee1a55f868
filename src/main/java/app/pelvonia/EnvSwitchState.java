/*
 * Value holding one flag for showing an error dialog, with equality, hash and text based only on
 * that flag.
 */
package app.pelvonia;


public final class EnvSwitchState {

    public final boolean showErrorDialog;

    public EnvSwitchState(boolean showErrorDialog) {
        this.showErrorDialog = showErrorDialog;
    }

    public final boolean equals(Object obj) {
        // Equal when they are the same object or carry the same flag; objects of other types give
        // false.
        if (this != obj) {
            if (!(obj instanceof EnvSwitchState)) {
                return false;
            }
            EnvSwitchState envSwitchState = (EnvSwitchState) obj;
            if (this.showErrorDialog != envSwitchState.showErrorDialog) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.showErrorDialog);
    }

    public final String toString() {
        return "EnvSwitchState(showErrorDialog=" + this.showErrorDialog + ")";
    }
}
