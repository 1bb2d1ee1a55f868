package app.util4

import java.text.StringCharacterIterator
import java.util.Locale

// Moved here from the merged app/util4/AppUtils2.kt: the download list shows sizes with it.

/**
 * Formats a byte count as a human-readable string in binary units (multiples of 1024).
 */
fun formatByteCount(bytes: Long): String {
    // Math.abs(Long.MIN_VALUE) overflows back to a negative value, so MIN_VALUE is clamped to
    // MAX_VALUE before the magnitude is used.
    val absBytes = if (bytes == Long.MIN_VALUE) Long.MAX_VALUE else Math.abs(bytes)
    if (absBytes < 1024L) {
        // Values below 1024 in magnitude print as a plain byte count with the original sign, for
        // example "-512 B".
        return "$bytes B"
    }
    // The iterator starts on 'K'. Each loop pass drops the value by a factor of 1024 (ten bits)
    // and moves to the next unit letter.
    val units = StringCharacterIterator("KMGTPE")
    var value = absBytes
    var shift = 40
    while (shift >= 0 && absBytes > 1152865209611504844L shr shift) {
        value = value shr 10
        units.next()
        shift -= 10
    }
    // The sign is restored only after the shifting, so negative counts scale by magnitude and
    // print the same as positive ones with a minus sign.
    value *= java.lang.Long.signum(bytes)
    // The last factor of 1024 is applied as a double to keep one decimal. For example, 1536 bytes
    // gives "1.5 KB". Locale.US keeps the decimal point a dot in every locale.
    return String.format(Locale.US, "%.1f %cB", value / 1024.0, units.current())
}
