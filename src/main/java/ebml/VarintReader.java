/*
 * Reads EBML variable-length integers, where the highest set bit of the first byte gives the total
 * length, from one to eight bytes. readVarint reads the first byte, gets the length from
 * assembleVarint, reads the remaining bytes and combines them with parse. varintState records that
 * the first byte was already consumed, so a call that throws while reading the rest resumes
 * without rereading it.
 */
package ebml;

import Y2.l;

import java.io.IOException;

public final class VarintReader {
    public static final long[] VARINT_LENGTH_MASKS = {128, 64, 32, 16, 8, 4, 2, 1};
    public final byte[] scratch = new byte[8];
    public int varintLength;
    public int varintState;

    public static long parse(byte[] bytes, int length, boolean removeLengthMask) {
        long value = bytes[0] & 255;
        if (removeLengthMask) {
            // E.g. length 2 clears bit 0x40, so bytes 0x41 0x02 give 0x0102, which is 258.
            value &= ~VARINT_LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (bytes[i] & 255);
        }
        return value;
    }

    public static int assembleVarint(int firstByteValue) {
        for (int i = 0; i < 8; i++) {
            if ((VARINT_LENGTH_MASKS[i] & firstByteValue) != 0) {
                return i + 1;
            }
        }
        // Reached only when the first byte is zero.
        return -1;
    }

    public final long readVarint(l input, boolean allowEndOfInput, boolean removeLengthBits, int maxLength) throws IOException {
        int state = this.varintState;
        byte[] buffer = this.scratch;
        if (state == 0) {
            if (!input.readFully(buffer, 0, 1, allowEndOfInput)) {
                // -1 signals that end of input was allowed and hit before the first byte.
                return -1L;
            }
            int length = assembleVarint(buffer[0] & 255);
            this.varintLength = length;
            if (length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.varintState = 1;
        }
        int length = this.varintLength;
        if (length > maxLength) {
            this.varintState = 0;
            // -2 reports a length over maxLength; the state resets, but the first byte stays
            // consumed.
            return -2L;
        }
        if (length != 1) {
            input.readFully(buffer, 1, length - 1, false);
        }
        this.varintState = 0;
        return parse(buffer, this.varintLength, removeLengthBits);
    }
}
