/*
 * Holds EBML reader state: a master-element stack, a VarintReader and an eight-byte scratch
 * buffer, which limits reads to eight bytes.
 */
package ebml;

import Y2.l;

import app.di2.AdsMeasurement;

import java.io.IOException;
import java.util.ArrayDeque;

public final class EbmlReader {
    public AdsMeasurement eventTracker;
    public int levelCap;
    public int state;
    public long varintRemaining;
    public final byte[] scratchBytes = new byte[8];
    public final ArrayDeque masterElementsStack = new ArrayDeque();
    public final VarintReader varintReader = new VarintReader();

    public final long readUnsignedIntToLong(l input, int byteLength) throws IOException {
        byte[] buffer = this.scratchBytes;
        input.readFully(buffer, 0, byteLength, false);
        long value = 0;
        for (int i = 0; i < byteLength; i++) {
            // Shifts in one byte at a time, most significant first; masking with 255 stops sign
            // extension, e.g. 0x01 0xFF gives 511.
            value = (value << 8) | (buffer[i] & 255);
        }
        return value;
    }
}
