/*
 * Returns DateRangeMetadataSurrogate's singleton INSTANCE, which itself acts as the serializer.
 */
package app.cue.settings;

import kotlinx.serialization.KSerializer;

public final class DateRangeMetadataSurrogateCompanion {
    public final KSerializer serializer() {
        return DateRangeMetadataSurrogate.INSTANCE;
    }
}
