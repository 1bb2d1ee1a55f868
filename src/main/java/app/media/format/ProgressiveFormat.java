/*
 * writeTo emits int 0 and the name "progressive", which FormatEntry.read takes as version and name
 * to match PROGRESSIVE and rebuild this format. compareTo ranks every instance as equal.
 */
package app.media.format;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ProgressiveFormat implements Format2 {
    public static final FormatDescriptor PROGRESSIVE = new FormatDescriptor("progressive", 0, 0);

    @Override
    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(0);
        dataOutputStream.writeUTF("progressive");
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
