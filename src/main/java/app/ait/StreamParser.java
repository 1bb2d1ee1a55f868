/*
 * Parses a binary payload into a B_2 of entries, in a format chosen by the type fixed at
 * construction. Type 0 requires a leading byte of 116, then walks entries up to a computed end.
 * For each entry it builds an AitItem from the control code plus a base string from tag 2 (kind 3)
 * joined with an extension string from tag 21. Any other type reads two strings, two numbers and a
 * copied byte range into one j3.a_2 entry.
 */
package app.ait;

import Ka.c_2;

import Y2.I_2;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.util3.A_2;
import app.util3.B_2;

import timing.p;

public final class StreamParser extends c_2 {
    public final int type;

    public StreamParser(int type) {
        this.type = type;
    }

    @Override
    public B_2 y(h3.a_2 seriesParseContext, ByteBuffer data) {
        switch (this.type) {
            case 0:
                // get() consumes the first byte; any value other than 116 returns null.
                if (data.get() != 116) {
                    return null;
                }
                // The reader covers the whole backing array from index zero up to the limit,
                // whatever position get() left. array() throws when the buffer has no accessible
                // backing array.
                byte[] array = data.array();
                int limit = data.limit();
                I_2 bitReader = new I_2(array, limit);
                bitReader.t(12);
                int length = bitReader.i(12);
                int end = bitReader.f() + length - 4;
                bitReader.t(44);
                bitReader.u(bitReader.i(12));
                bitReader.t(16);
                ArrayList arrayList = new ArrayList();
                while (bitReader.f() < end) {
                    bitReader.t(48);
                    int controlCode = bitReader.i(8);
                    bitReader.t(4);
                    int loopLength = bitReader.i(12);
                    int loopEnd = bitReader.f() + loopLength;
                    // Reset for each entry, so strings found in one entry never carry into the
                    // next.
                    String base = null;
                    String extension = null;
                    while (bitReader.f() < loopEnd) {
                        int tag = bitReader.i(8);
                        int tagLength = bitReader.i(8);
                        int tagEnd = bitReader.f() + 0 + tagLength;
                        if (tag == 2) {
                            int kind = bitReader.i(16);
                            bitReader.t(8);
                            if (kind == 3) {
                                // A tag may hold several base strings; each overwrites base, so
                                // the last one wins.
                                while (bitReader.f() < tagEnd) {
                                    int baseLength = bitReader.i(8);
                                    Charset US_ASCII = StandardCharsets.US_ASCII;
                                    byte[] baseBytes = new byte[baseLength];
                                    bitReader.l(baseLength, baseBytes);
                                    base = new String(baseBytes, US_ASCII);
                                    int extraCount = bitReader.i(8);
                                    for (int index = 0; index < extraCount; index++) {
                                        bitReader.u(bitReader.i(8));
                                    }
                                }
                            }
                        } else if (tag == 21) {
                            Charset US_ASCII2 = StandardCharsets.US_ASCII;
                            // The whole tag body of tagLength bytes becomes the ASCII extension;
                            // other tags are ignored.
                            byte[] extensionBytes = new byte[tagLength];
                            bitReader.l(tagLength, extensionBytes);
                            extension = new String(extensionBytes, US_ASCII2);
                        }
                        bitReader.q(tagEnd * 8);
                    }
                    bitReader.q(loopEnd * 8);
                    // Entries lacking either string are dropped; base "x/" with extension "y"
                    // gives url "x/y".
                    if (base != null && extension != null) {
                        arrayList.add(new AitItem(controlCode, base.concat(extension)));
                    }
                }
                // When no entry qualifies, the result is null rather than an empty B_2.
                if (arrayList.isEmpty()) {
                    return null;
                }
                return new B_2(arrayList);
            default:
                byte[] array2 = data.array();
                int limit2 = data.limit();
                p byteReader = new p(array2, limit2);
                String firstText = byteReader.p();
                String secondText = byteReader.p();
                long firstNumber = byteReader.o();
                long secondNumber = byteReader.o();
                byte[] payload = Arrays.copyOfRange(byteReader.a, byteReader.b, byteReader.c);
                // Non-zero types always yield exactly one entry.
                A_2[] entries = {new j3.a_2(firstText, secondText, firstNumber, secondNumber, payload)};
                return new B_2(entries);
        }
    }
}
