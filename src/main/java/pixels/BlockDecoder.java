package pixels;

import bitstream.BitReader;

import android.graphics.Rect;

import java.util.Arrays;

public final class BlockDecoder {
  public final int[] colors = new int[4];
  public int lastX = -1;
  public int lastY = -1;
  public boolean enabled;
  public int width;
  public int height;
  public Rect bounds;
  public boolean changed;
  public int[] palette;

  /**
   * Returns value[number] when the index is in range, else falls back to value[0]; an empty array
   * still throws.
   */
  public static int valueAt(int number, int[] value) {
    if (number >= 0 && number < value.length) return value[number];
    return value[0];
  }

  /**
   * Keeps the low 24 colour bits and sets alpha from a 4-bit level; alpha 15 gives 15 * 17 = 255,
   * alpha 0 gives 0.
   */
  public static int withAlpha(int color, int alpha) {
    return (16777215 & color) | (alpha * 17) << 24;
  }

  public final void decodeRows(BitReader reader, boolean progressive, Rect bounds, int[] pixels) {
    int width = bounds.width();
    int height = bounds.height();
    // In non-progressive mode decoding starts on row 1, otherwise on row 0; either way it then
    // steps by two rows.
    int row = !progressive ? 1 : 0;
    int offset = row * width;
    while (true) {
      int column = 0;
      while (true) {
        // Nibbles are read until the run code reaches its threshold or the threshold passes 64.
        int threshold = 1;
        int code = 0;
        int colorIndex;
        int runLength;
        while (true) {
          // Each nibble shifts the threshold up by two bits, so one nibble covers codes 1-3, two
          // cover 4-15, up to four nibbles.
          if (code >= threshold || threshold > 64) {
            colorIndex = code & 3;
            // A code below 4 runs to the end of the line.
            runLength = code < 4 ? width : code >> 2;
            break;
          }
          // When fewer than 4 bits are left the run is empty, so decoding stops.
          if (reader.remaining() < 4) {
            colorIndex = -1;
            runLength = 0;
            break;
          }
          code = (code << 4) | reader.readBits(4);
          threshold <<= 2;
        }
        if (colorIndex < 0) {
          return;
        }
        // Clamps the run to what is left of the line, so an overlong run never spills into the
        // next row.
        int count = Math.min(runLength, width - column);
        if (count > 0) {
          int end = offset + count;
          Arrays.fill(pixels, offset, end, colors[colorIndex]);
          column += count;
          offset = end;
        }
        if (column >= width) {
          // Rows are interlaced, so every second line is decoded.
          row += 2;
          if (row >= height) {
            return;
          }
          offset = row * width;
          // Each new row starts on a byte boundary in the bit stream.
          reader.align();
          break;
        }
      }
    }
  }
}
