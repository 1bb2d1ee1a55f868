/*
 * Wraps a unit id as a value object. areEqual compares raw long ids without building instances,
 * and equals, hashCode and toString all follow the id.
 */
package app.ui.unit;

/**
 * Unit type of a text unit: 0 is unspecified, 1 << 32 is sp and 2 << 32 is em.
 */
public final class TextUnitType {
    public final long id;

    public TextUnitType(long id) {
        this.id = id;
    }

    public static final boolean areEqual(long id, long other) {
        return id == other;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TextUnitType) {
            return id == ((TextUnitType) obj).id;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public final String toString() {
        long id = this.id;
        // Any id other than the three known ones, such as 3 << 32, prints Invalid.
        return areEqual(id, 0L)
            ? "Unspecified"
            : areEqual(id, 4294967296L) ? "Sp" : areEqual(id, 8589934592L) ? "Em" : "Invalid";
    }
}
