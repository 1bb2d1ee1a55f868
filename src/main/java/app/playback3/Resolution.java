/*
 * Immutable width and height pair compared by value, usable as a map or set key.
 */
package app.playback3;

import app.strings.HashCombiner;

public final class Resolution {
    public final int height;
    public final int width;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Resolution)) {
            return false;
        }
        Resolution resolution = (Resolution) obj;
        return this.width == resolution.width && this.height == resolution.height;
    }

    @Override
    public final int hashCode() {
        // Equals 31 * width + height; for example, 1920 by 1080 gives 59520 + 1080 = 60600.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Resolution(width=");
        sb.append(this.width);
        sb.append(", height=");
        // The helper receives the builder, the height and a closing parenthesis to finish the
        // text.
        return HashCombiner.appendAndClose(sb, this.height, ')');
    }
}
