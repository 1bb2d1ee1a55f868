/*
 * One class with several roles, chosen by constructor and caller; source is cast to whatever the
 * role needs. Chained through source, links form either a growable bit set of 64 bits per link,
 * with higher indices passed on minus 64, or a stack of offset levels whose deepest link holds the
 * current value. Wrapping an l input, a q_2 output or a Y2.j_2 index, it forwards calls to source
 * and uses bits to shift positions and times. fling and mainAxis read bits as two packed floats
 * and source as an l0_2 orientation.
 */
package app.dash;

import B0.v_2;

import Y2.A_2;
import Y2.G_2;
import Y2.l;
import Y2.p;
import Y2.q_2;

import java.io.IOException;

import timing.w_2;

import y.l0_2;

import z2.j_2;

public final class NestedBitSet implements p, q_2, j_2 {
    /**
     * A bit-set word, an offset, a shift subtracted from source's positions and times, or packed
     * floats with x in the high 32 bits and y in the low 32.
     */
    public long bits;
    public Object source;
    public final int type;

    public NestedBitSet(long position, Object source, int i) {
        this.type = i;
        this.source = source;
        this.bits = position;
    }

    public NestedBitSet(Object source, long initialPosition, int i) {
        this.type = i;
        this.bits =  initialPosition;
        this.source = source;
    }

    /**
     * Type 2 starts an empty bit-set link with bits 0; type 1 holds a new U2.e_2(0) in source;
     * every other type, such as the 0 used for offset levels, has no link. Types other than 2
     * start bits at DashManifestParser's unset sentinel.
     */
    public NestedBitSet(int i) {
        this.type = i;
        if (i != 1) {
            if (i != 2) {
                this.bits = -9223372036854775807L;
                this.source = null;
                return;
            } else {
                this.bits = 0L;
                return;
            }
        }
        this.source = new U2.e_2(0);
        this.bits = -9223372036854775807L;
    }

    /**
     * Positions reported by this view count from j, so source.d of 1000 with j 400 gives
     * getPosition 600. The condition d >= j is passed to q2.b_2.b.
     */
    public NestedBitSet(l extractorInput, long j) {
        this.type = 4;
        this.source = extractorInput;
        q2.b_2.b(extractorInput.d >= j);
        this.bits = j;
    }

    @Override // Y2.p
    public final void advancePeekPosition(int i) throws IOException {
        ((l) this.source).b(i, false);
    }

    @Override // Y2.q_2
    public final void b(A_2 seekMap) {
        ((q_2) this.source).b(new g3.c_2(this, seekMap, seekMap));
    }

    /**
     * Returns the deepest link's bits; after pushLevel that is the value seeded from the level
     * above, until setBaseOffset changes it.
     */
    public final long getBaseOffset() {
        NestedBitSet next = (NestedBitSet) this.source;
        return next != null ? next.getBaseOffset() : this.bits;
    }

    /**
     * Only the deepest link changes, so the levels above keep their values and become current
     * again as pruneEmptyLevels removes the deeper ones.
     */
    public final void setBaseOffset(long j) {
        NestedBitSet next = (NestedBitSet) this.source;
        if (next != null) {
            next.setBaseOffset(j);
        } else {
            this.bits = j;
        }
    }

    @Override // Y2.q_2
    public final void endTracks() {
        ((q_2) this.source).endTracks();
    }

    // Accumulates the pointer movement; once it passes the slop, returns the part beyond it, otherwise an unspecified offset.
    public final long fling(v_2 change, float f) {
        long previousPosition = change.g;
        long delta = o0.d_2.f(change.c, previousPosition);
        // bits keeps the running total across calls, so several small moves can pass f together.
        long total = o0.d_2.g(this.bits, delta);
        this.bits = total;
        l0_2 orientation = (l0_2) this.source;
        if ((orientation == null ? o0.d_2.c(total) : Math.abs(mainAxis(total))) >= f) {
            if (orientation == null) {
                long accumulated = this.bits;
                float distance = o0.d_2.c(accumulated);
                float dirX = Float.intBitsToFloat((int) (accumulated >> 32)) / distance;
                float dirY = Float.intBitsToFloat((int) (accumulated & 0xffffffffL)) / distance;
                long xBits = Float.floatToRawIntBits(dirX);
                long slop = o0.d_2.h(f, 0xffffffffL & Float.floatToRawIntBits(dirY) | xBits << 32);
                return o0.d_2.f(this.bits, slop);
            }
            // Moves the main component toward zero by f and keeps its sign: with f 8, 12 gives 4
            // and -12 gives -4. The cross component is kept.
            float mainDelta = mainAxis(this.bits) - Math.signum(mainAxis(this.bits)) * f;
            long accumulated = this.bits;
            l0_2 horizontal = l0_2.Horizontal;
            float crossDelta = Float.intBitsToFloat((int) (orientation == horizontal ? accumulated & 0xffffffffL : accumulated >> 32));
            if (orientation == horizontal) {
                return (long) Float.floatToRawIntBits(mainDelta) << 32 | 0xffffffffL & Float.floatToRawIntBits(crossDelta);
            }
            return (long) Float.floatToRawIntBits(crossDelta) << 32 | 0xffffffffL & Float.floatToRawIntBits(mainDelta);
        } else {
            // packed unspecified offset
            return 9205357640488583168L;
        }
    }

    /**
     * Appends a type 0 link below the deepest one, seeded with that link's bits, so the new level
     * inherits the current offset.
     */
    public final void pushLevel() {
        NestedBitSet next = (NestedBitSet) this.source;
        if (next != null) {
            next.pushLevel();
        } else {
            NestedBitSet level = new NestedBitSet(0);
            this.source = level;
            level.setBaseOffset(this.bits);
        }
    }

    @Override // Y2.p
    public final void peekFully(byte[] bArr, int i, int i2) throws IOException {
        ((l) this.source).peekFully(bArr, i, i2, false);
    }

    @Override // Y2.p
    public final void readFully(byte[] bArr, int i, int i2) throws IOException {
        ((l) this.source).readFully(bArr, i, i2, false);
    }


    /**
     * The index methods read source as a Y2.j_2 and use segment number j directly as an array
     * index, so numbering starts at 0, as getFirstSegmentNum reports.
     */
    @Override // z2.j_2
    public final long getAvailableSegmentCount(long j, long j2) {
        return ((Y2.j_2) this.source).a;
    }

    @Override // z2.j_2
    public final long getDurationUs(long j, long j2) {
        return ((Y2.j_2) this.source).d[(int) j];
    }

    @Override // z2.j_2
    public final long getFirstAvailableSegmentNum(long j, long j2) {
        return 0L;
    }

    @Override // z2.j_2
    public final long getFirstSegmentNum() {
        return 0L;
    }

    /**
     * getLength, getPeekPosition and getPosition subtract bits, the start given to the l-wrapping
     * constructor, from the wrapped input's values.
     */
    @Override // Y2.p
    public final long getLength() {
        return ((l) this.source).c - this.bits;
    }

    @Override // z2.j_2
    public final long getNextSegmentAvailableTimeUs(long j, long j2) {
        return -9223372036854775807L;
    }

    @Override // Y2.p
    public final long getPeekPosition() {
        return ((l) this.source).getPeekPosition() - this.bits;
    }

    @Override // Y2.p
    public final long getPosition() {
        return ((l) this.source).d - this.bits;
    }

    @Override // z2.j_2
    public final long getSegmentCount(long j) {
        return ((Y2.j_2) this.source).a;
    }

    @Override // z2.j_2
    public final long getSegmentNum(long j, long j2) {
        // Adds bits before the lookup in index.e, undoing the subtraction in getTimeUs: with bits
        // 1000, a j of 5000 is looked up as 6000.
        long j3 = this.bits + j;
        long[] times = ((Y2.j_2) this.source).e;
        return (long)w_2.e(times, j3, true);
    }

    @Override // z2.j_2
    public final A2.j_2 getSegmentUrl(long j) {
        Y2.j_2 index = (Y2.j_2) this.source;
        int position = (int)j;
        return new A2.j_2(null, index.c[position], index.b[position]);
    }

    @Override // z2.j_2
    public final long getTimeUs(long j) {
        return ((Y2.j_2) this.source).e[(int) j] - this.bits;
    }

    /**
     * Removes the deepest link and returns whether this link had a child. For root, A, B: B
     * returns false, A drops it and returns true, leaving root and A. A lone link removes nothing
     * and returns false.
     */
    public final boolean pruneEmptyLevels() {
        NestedBitSet next = (NestedBitSet) this.source;
        if (next == null) {
            return false;
        } else {
            if (!next.pruneEmptyLevels()) {
                this.source = null;
            }
            return true;
        }
    }

    /**
     * Bits past 63 are cleared in the next link; with no next link they count as clear and nothing
     * is created.
     */
    public final void clearBit(int i) {
        if (i >= 64) {
            NestedBitSet next = (NestedBitSet) this.source;
            if (next != null) {
                next.clearBit(i - 64);
            }
        } else {
            this.bits &= ~(1L<<i);
        }
    }

    @Override // z2.j_2
    public final boolean isExplicit() {
        return true;
    }

    /**
     * Counts set bits below index i across the chain, so bits 0b1011 with i 2 give 2. The i >= 64
     * branches avoid 1L << i there, since Java uses only the low six shift bits and 1L << 64 is 1.
     */
    public final int countBitsBefore(int i) {
        NestedBitSet next = (NestedBitSet) this.source;
        if (next == null) {
            if (i >= 64) {
                return Long.bitCount(this.bits);
            } else {
                return Long.bitCount(this.bits & ((1L << i) - 1));
            }
        } else if (i < 64) {
            return Long.bitCount(this.bits & ((1L << i) - 1));
        } else {
            return next.countBitsBefore(i - 64) + Long.bitCount(this.bits);
        }
    }

    public final void ensureChild() {
        if (((NestedBitSet) this.source) == null) {
            this.source = new NestedBitSet(2);
        }
    }

    /**
     * Reading past 63 creates any missing empty links, so the answer is false but the chain grows.
     */
    public final boolean getBit(int i) {
        if (i >= 64) {
            ensureChild();
            return ((NestedBitSet) this.source).getBit(i - 64);
        } else {
            return (bits & 1L<<i) != 0;
        }
    }

    /**
     * Shifts bit i and all higher bits up by one, writes z at i and carries the old bit 63 into
     * bit 0 of the next link, rippling down the chain. With bits 0b1010, inserting true at 1 gives
     * 0b10110. A link is added only for a carried 1, or when a next link already exists.
     */
    public final void insertBit(int i, boolean z) {
        if (i >= 64) {
            ensureChild();
            ((NestedBitSet) this.source).insertBit(i - 64, z);
            return;
        }
        long value = this.bits;
        boolean carry = false;
        if ((value & 0x8000000000000000L) != 0L) {
            carry = true;
        }
        long lowMask = (1L << i) - 1L;
        this.bits = (value & ~lowMask) << 1 | value & lowMask;
        if (z) {
            setBit(i);
        } else {
            clearBit(i);
        }
        if (!carry && (((NestedBitSet) this.source) == null)) {
            return;
        }
        ensureChild();
        ((NestedBitSet) this.source).insertBit(0, carry);
    }

    // Component of a packed offset along the orientation held in source.
    public final float mainAxis(long offset) {
        l0_2 horizontal = l0_2.Horizontal;
        // Horizontal reads the high 32 bits; any other orientation, null included, reads the low
        // 32.
        return Float.intBitsToFloat((int) ((l0_2) this.source == horizontal ? offset >> 32 : offset & 0xffffffffL));
    }

    /**
     * Removes bit i, shifts the higher bits down and returns whether bit i was set; bit 63 is
     * refilled from the next link's bit 0, which is removed there in turn. 0b10110 with i 1
     * returns true and leaves 0b1010.
     */
    public final boolean removeBit(int i) {
        if (i >= 64) {
            ensureChild();
            return ((NestedBitSet) this.source).removeBit(i - 64);
        }
        long mask = 1L << i;
        long value = bits;
        boolean removed;
        if ((value & mask) != 0L) {
            removed = true;
        } else {
            removed = false;
        }
        long cleared = value & ~mask;
        bits = cleared;
        long lowBits = mask - 1L;
        // Bit 0 of the rotated part is always 0, masked off for i > 0 or just cleared for i = 0,
        // so the rotation brings a 0 into bit 63.
        this.bits = (cleared & lowBits) | Long.rotateRight(~lowBits & cleared, 1);
        NestedBitSet child = (NestedBitSet) this.source;
        if (child != null) {
            if (child.getBit(0)) {
                setBit(63);
            }
            ((NestedBitSet) this.source).removeBit(0);
        }
        return removed;
    }

    /**
     * Type 1 only resets bits to the sentinel and leaves its U2.e_2 source alone; other types zero
     * bits down the chain and keep the links.
     */
    public final void clearAll() {
        NestedBitSet next;
        switch (this.type) {
            case 1:
                this.bits = -9223372036854775807L;
                break;
            default:
                this.bits = 0L;
                next = (NestedBitSet)this.source;
                if (next != null) {
                    next.clearAll();
                }
                break;
        }
    }

    public final void setBit(int i) {
        if (i >= 64) {
            ensureChild();
            ((NestedBitSet) this.source).setBit(i - 64);
        } else {
            this.bits |= 1L << i;
        }
    }



    @Override // Y2.p
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        return ((l) this.source).read(bArr, i, i2);
    }

    @Override // Y2.p
    public final void resetPeekPosition() {
        ((l) this.source).f = 0;
    }

    @Override // Y2.p
    public final void skipFully(int i) throws IOException {
        ((l) this.source).skipFully(i);
    }

    /**
     * Type 2 prints the deepest link first, each via Long.toBinaryString without leading zeros,
     * joined by "xx": root 5 with child 1 gives "1xx101".
     */
    @Override
    public final String toString() {
        int i = this.type;
        long j = this.bits;
        switch (i) {
            case 2:
                NestedBitSet next = (NestedBitSet) this.source;
                if (next == null) {
                    return Long.toBinaryString(j);
                } else {
                    return next.toString() + "xx" + Long.toBinaryString(j);
                }
            default:
                return super.toString();
        }
    }

    @Override // Y2.q_2
    public final G_2 track(int i, int i2) {
        return ((q_2) this.source).track(i, i2);
    }

    @Override // Y2.p
    public boolean peekFully(byte[] bArr, int i, int i2, boolean allowEndOfInput) throws IOException {
        return ((l) source).peekFully(bArr, i, i2, allowEndOfInput);
    }

    @Override // Y2.p
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return ((l) source).readFully(target, offset, length, allowEndOfInput);
    }
}
