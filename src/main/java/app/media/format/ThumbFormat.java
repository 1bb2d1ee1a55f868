/*
 * writeTo emits int 0 and the name "thumb", which FormatEntry.read takes as version and name to
 * match THUMB and rebuild this format. compareTo ranks every instance as equal.
 */
package app.media.format;

import java.io.DataOutputStream;
import java.io.IOException;

public final class ThumbFormat implements Format2 {
    public static final FormatDescriptor THUMB = new FormatDescriptor("thumb", 0, 1);

    @Override
    public void writeTo(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(0);
        dataOutputStream.writeUTF("thumb");
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
