/*
 * Immutable state with three flags that the constructor's mask can force to false. DEFAULT is
 * built with mask 31, which clears all three, so every flag of DEFAULT is false. equals compares
 * the three flags; hashCode and toString also fold in the fixed false loading and refreshing
 * values.
 */
package app.action;

import hashing.HashUtils;

/**
 * View state of the containers screen; loading and refreshing are always false.
 */
public final class ContainersViewState {
    /**
     * 31 is binary 11111, so bits 4, 8 and 16 are all set and the three boolean arguments here
     * have no effect.
     */
    public static final ContainersViewState DEFAULT = new ContainersViewState(31,
        false,
        false,
        false);

    public final boolean shouldAddTopPadding;
    public final boolean isError;
    public final boolean hasNoContent;

    // Bits 4, 8 and 16 of mask reset the matching flag to false.
    public ContainersViewState(int mask,
                               boolean shouldAddTopPadding,
                               boolean isError,
                               boolean hasNoContent) {
        // A clear bit keeps the argument. For example, mask 4 with (true, true, true) gives
        // (false, true, true); mask 0 keeps all three arguments.
        shouldAddTopPadding = (mask & 4) != 0 ? false : shouldAddTopPadding;
        isError = (mask & 8) != 0 ? false : isError;
        hasNoContent = (mask & 16) != 0 ? false : hasNoContent;

        this.shouldAddTopPadding = shouldAddTopPadding;
        this.isError = isError;
        this.hasNoContent = hasNoContent;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ContainersViewState)) {
            return false;
        }

        ContainersViewState other = (ContainersViewState) o;

        return shouldAddTopPadding == other.shouldAddTopPadding
            && isError == other.isError
            && hasNoContent == other.hasNoContent;
    }

    @Override
    public final int hashCode() {
        // The seed, Boolean.hashCode(false), is 1237, and the first mixed value is also a constant
        // false. The only inputs that vary are the three flags equals compares, so equal states
        // get equal hashes.
        int hashCode = Boolean.hashCode(false);

        hashCode = HashUtils.mixBoolean(hashCode * 31, 31, false);
        hashCode = HashUtils.mixBoolean(hashCode, 31, shouldAddTopPadding);
        hashCode = HashUtils.mixBoolean(hashCode, 31, isError);
        // The last flag is added directly instead of going through mixBoolean.
        hashCode = hashCode + Boolean.hashCode(hasNoContent);

        return hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        // Loading and refreshing are printed as literals because the class stores no field for
        // them.
        builder.append("ContainersViewState(isLoading=false, isRefreshing=false");
        builder.append(", shouldAddTopPadding=");
        builder.append(shouldAddTopPadding);
        builder.append(", isError=");
        builder.append(isError);
        builder.append(", hasNoContent=");
        builder.append(hasNoContent);
        builder.append(')');

        return builder.toString();
    }
}
