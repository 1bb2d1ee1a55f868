package app.strings;

/**
 * The shared tail of generated toString methods: appends the last value and the closing
 * character, and returns the text.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static String appendAndClose(StringBuilder builder, Object value, char close) {
        builder.append(value);
        builder.append(close);
        return builder.toString();
    }
}
