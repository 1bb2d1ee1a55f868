/*
 * Sniffs one still-image container chosen by format and hands its parsing to a C_2: 0 pairs WebP
 * checks with "image/webp", 1 AVIF with "image/avif", 2 HEIC brand checks with "image/heif". d()
 * only peeks header bytes to answer whether the input matches. seek, b and a forward unchanged to
 * the C_2, so their switch branches are identical and format matters there only through which C_2
 * the constructor built.
 */
package media.image;

import Y2.C_2;
import Y2.l;
import Y2.o_2;
import Y2.q_2;

import java.io.IOException;

import timing.p;

public final class ImageFormatExtractor implements o_2 {

    /**
     * Use 0, 1 or 2: for these the constructor's MIME type and d()'s header test pick the same
     * container.
     */
    public final int format;
    public final p buffer;
    public final C_2 extractor;


    /**
     * Every branch creates a buffer constructed with 4, sized for the four-byte groups d() peeks,
     * and a C_2 with -1, -1 and the container's MIME type.
     */
    public ImageFormatExtractor(int format) {
        this.format = format;
        switch (format) {
            case 1:
                buffer = new p(4);
                extractor = new C_2(-1, -1, "image/avif");
                break;
            case 2:
                buffer = new p(4);
                extractor = new C_2(-1, -1, "image/heif");
                break;
            default:
                buffer = new p(4);
                extractor = new C_2(-1, -1, "image/webp");
        }
    }

    private final void doNothing() {
    }

    private final void idle() {
    }

    private final void noop() {
    }

    /**
     * Each branch needs two four-byte groups to equal fixed constants and returns true only then;
     * a first mismatch returns false without peeking the second. Bytes land in buffer.a through
     * peekFully, so calls on one instance reuse the same array.
     */
    @Override
    public final boolean d(Y2.p input) throws IOException {
        switch (this.format) {
            case 0:
                {
                    // "RIFF" header followed by "WEBP"
                    p buffer = this.buffer;
                    buffer.D(4);
                    byte[] data = buffer.a;
                    l peekInput = (l) input;
                    boolean matches = false;
                    peekInput.peekFully(data, 0, 4, false);
                    if (buffer.w() == 1380533830L) {
                        peekInput.b(4, false);
                        buffer.D(4);
                        peekInput.peekFully(buffer.a, 0, 4, false);
                        if (buffer.w() == 1464156752L) {
                            matches = true;
                        }
                    }
                    return matches;
                }
            case 1:
                {
                    // "ftyp" box with the "avif" brand
                    l peekInput = (l) input;
                    boolean matches = false;
                    peekInput.b(4, false);
                    p buffer = this.buffer;
                    buffer.D(4);
                    peekInput.peekFully(buffer.a, 0, 4, false);
                    // The AVIF and HEIC branches share this first constant and differ only in the
                    // brand compared next; both call peekInput.b(4, false) before peeking any
                    // group.
                    if (buffer.w() == 1718909296) {
                        buffer.D(4);
                        peekInput.peekFully(buffer.a, 0, 4, false);
                        if (buffer.w() == 1635150182) {
                            matches = true;
                        }
                    }
                    return matches;
                }
            default:
                {
                    // "ftyp" box with the "heic" brand
                    l peekInput = (l) input;
                    boolean matches = false;
                    peekInput.b(4, false);
                    p buffer = this.buffer;
                    buffer.D(4);
                    peekInput.peekFully(buffer.a, 0, 4, false);
                    if (buffer.w() == 1718909296) {
                        buffer.D(4);
                        peekInput.peekFully(buffer.a, 0, 4, false);
                        if (buffer.w() == 1751476579) {
                            matches = true;
                        }
                    }
                    return matches;
                }
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (this.format) {
            case 0:
                this.extractor.seek(position, timeUs);
                return;
            case 1:
                this.extractor.seek(position, timeUs);
                return;
            default:
                this.extractor.seek(position, timeUs);
                return;
        }
    }

    @Override
    public final void b(q_2 output) {
        switch (this.format) {
            case 0:
                this.extractor.b(output);
                return;
            case 1:
                this.extractor.b(output);
                return;
            default:
                this.extractor.b(output);
                return;
        }
    }

    @Override
    public final int a(Y2.p input, G.a_2 seekPosition) throws IOException {
        switch (this.format) {
            case 0:
                return this.extractor.a(input, seekPosition);
            case 1:
                return this.extractor.a(input, seekPosition);
            default:
                return this.extractor.a(input, seekPosition);
        }
    }

    @Override
    public final void release() {
        int format = this.format;
    }
}
