/*
 * Immutable pair of a volume level and a muted flag, with value equality and a copy helper that
 * replaces either field.
 */
package volume;

public final class Volume {
    public final int level;
    public final boolean muted;

    public Volume(int level, boolean muted) {
        this.level = level;
        this.muted = muted;
    }

    /**
     * Each set bit in mask keeps the original field: bit 1 keeps level and bit 2 keeps muted. For
     * example, copy(Volume(5, false), 9, true, 1) gives Volume(5, true).
     */
    public static Volume copy(Volume volume, int level, boolean muted, int mask) {
        if ((mask & 1) != 0) {
            level = volume.level;
        }
        if ((mask & 2) != 0) {
            muted = volume.muted;
        }
        // Throws NullPointerException for a null volume, even when mask is 0.
        volume.getClass();
        return new Volume(level, muted);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Volume)) {
            return false;
        }
        Volume other = (Volume) obj;
        if (this.level != other.level) {
            return false;
        }
        return this.muted == other.muted;
    }

    @Override
    public final int hashCode() {
        // Combines both fields the usual way, level times 31 plus the flag's hash, so equal
        // volumes hash alike.
        int result = Integer.hashCode(this.level) * 31;
        return Boolean.hashCode(this.muted) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Volume(value=").append(this.level).append(", isMuted=").append(this.muted).append(')').toString();
    }
}
