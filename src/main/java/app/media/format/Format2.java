package app.media.format;

import java.io.DataOutputStream;
import java.io.IOException;

/** A media format that can be ordered and serialised. */
public interface Format2 extends Comparable {
    /**
     * Writes the version and name that read matches against.
     */
    void writeTo(DataOutputStream dataOutputStream) throws IOException;
}
