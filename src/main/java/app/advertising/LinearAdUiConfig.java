/*
 * Immutable value wrapping one flag, requestsUi, from which equality, hashing and text output all
 * derive.
 */
package app.advertising;

import hashing.HashUtils;

public final class LinearAdUiConfig {
    public final boolean requestsUi;

    public LinearAdUiConfig(boolean requestsUi) {
        this.requestsUi = requestsUi;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null, and because the class is final no subclass can
        // break symmetry.
        if (!(other instanceof LinearAdUiConfig)) {
            return false;
        }
        LinearAdUiConfig linearAdUiConfig = (LinearAdUiConfig) other;
        return this.requestsUi == linearAdUiConfig.requestsUi;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Agrees with equals because both read only requestsUi.
        return Boolean.hashCode(this.requestsUi);
    }

    @Override // java.lang.Object
    public String toString() {
        return HashUtils.appendAndClose(new StringBuilder("LinearAdUiConfig(requestsUi="), this.requestsUi, ')');
    }
}
