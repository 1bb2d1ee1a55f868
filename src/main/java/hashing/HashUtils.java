package hashing;

/**
 * Shared steps of the generated hashCode/toString bodies of the player's value classes
 * (window information, player info): each mix step adds a field's hash to the running hash and
 * multiplies by the factor, as `result = factor * (result + field.hashCode())`.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int mixLong(int hash, int factor, long value) {
        return (hash + Long.hashCode(value)) * factor;
    }

    public static int mixBoolean(int hash, int factor, boolean value) {
        return (hash + Boolean.hashCode(value)) * factor;
    }

    /** Appends the last field's value and the closing character, and returns the text. */
    public static String appendAndClose(StringBuilder sb, boolean value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }
}
