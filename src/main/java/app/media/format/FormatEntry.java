/*
 * Decodes one serialized entry as a header of entry type, priority, an optional flag, version and
 * name. The first descriptor whose name matches and whose minVersion is not below the version then
 * picks which Format2 to build.
 */
package app.media.format;

import java.io.DataInputStream;
import java.io.IOException;

/** A format paired with an ordering/priority hint. */
public final class FormatEntry {
    public final Format2 format;
    public int priority;

    public FormatEntry(Format2 format, int priority) {
        this.format = format;
        this.priority = priority;
    }

    /** Reads a serialized format entry, picking the deserializer from the known formats by name and version. */
    public static FormatEntry read(DataInputStream stream, FormatDescriptor... knownFormats) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        int entryType = input.readInt();
        int priority = input.readInt();
        // Entry type 0 carries an extra boolean that is read only to step past it.
        if (entryType == 0) {
            input.readBoolean();
        }
        int version = input.readInt();
        String name = input.readUTF();
        for (FormatDescriptor known : knownFormats) {
            // minVersion acts as an upper bound here: minVersion 0 accepts version 0 but skips
            // version 1, and the first match in argument order wins.
            if (!name.equals(known.name) || known.minVersion < version) {
                continue;
            }
            Format2 format;
            // Types 0 and 1 read nothing more; any typeId other than 0 to 3 falls to the default
            // range case.
            switch (known.typeId) {
                case 0:
                    format = new ProgressiveFormat();
                    break;
                case 1:
                    format = new ThumbFormat();
                    break;
                case 2: {
                    int start = input.readInt();
                    int end = input.readInt();
                    // Version 0 data has no cardinality field, so -1 is used; version 1 reads a
                    // third int.
                    int cardinality = version > 0 ? input.readInt() : -1;
                    format = new RangeSpec(start, end, cardinality);
                    break;
                }
                case 3: {
                    int offset = input.readInt();
                    int length = input.readInt();
                    int expected = input.readInt();
                    int cardinality = version > 0 ? input.readInt() : -1;
                    format = new IndexedRangeSpec(offset, length, expected, cardinality);
                    break;
                }
                default: {
                    int from = input.readInt();
                    int to = input.readInt();
                    int cardinality = version > 0 ? input.readInt() : -1;
                    format = new SizedRangeSpec(from, to, cardinality);
                    break;
                }
            }
            return new FormatEntry(format, priority);
        }
        // Reached when no descriptor matches, including when knownFormats is empty.
        throw new DeserializerNotFoundException("No deserializer found for:" + name + ", " + version);
    }
}
