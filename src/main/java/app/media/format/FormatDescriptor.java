package app.media.format;

/** A known format: its name, the highest serialized version it accepts, and which deserializer reads it. */
public final class FormatDescriptor {
    public final int typeId;
    public final String name;
    /**
     * Despite its name, this is the highest version accepted: read skips a descriptor when the
     * version exceeds it.
     */
    public final int minVersion;

    public FormatDescriptor(String name, int minVersion, int typeId) {
        this.typeId = typeId;
        this.name = name;
        this.minVersion = minVersion;
    }
}
