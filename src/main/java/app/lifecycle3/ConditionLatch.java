/*
 * Acts as a boolean gate that threads can block on. await and awaitUninterruptibly wait until open
 * is true, while tryOpen and setOpen change it under the same monitor and wake waiters with
 * notifyAll. The kind field is read only by setOpen and by the context constructor, and the two
 * branches of each differ at most in the InitTask argument. A fourth constructor sets the initial
 * state from the opening bits of a parsed input's buffer.
 */
package app.lifecycle3;

import android.content.Context;
import android.os.Looper;

import java.nio.ByteBuffer;

import app.display.Size;
import app.startup.InitTask;
import app.types2.AppHelpers;
import media.bits.BitReader;
import media.parse.ParseFailure;
import media.parse.ParseInput;
import player.serializers.EntryPointAccessor;
import timing.Clock;
import timing.Preconditions;

public final class ConditionLatch implements Gate {
    public final int kind;
    public boolean open;

    public ConditionLatch(int kind) {
        this.kind = kind;
    }

    public ConditionLatch(boolean opened, int kind) {
        this.kind = kind;
        this.open = opened;
    }

    /**
     * Kind 6 builds the InitTask with 14 and any other kind with 13; both create a handler on the
     * given looper. The latch starts closed.
     */
    public ConditionLatch(Context context, Looper looper, Clock clock, int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                new InitTask(context.getApplicationContext(), 14);
                clock.createHandler(looper, null);
                return;
            default:
                new InitTask(context.getApplicationContext(), 13);
                clock.createHandler(looper, null);
                return;
        }
    }

    // Reads the first header bits of the input to decide the initial state.
    public ConditionLatch(EntryPointAccessor accessor, ParseInput input) throws ParseFailure {
        this.kind = 4;
        int type = input.type;
        boolean fallback = false;
        // Only input types 6 and 3 pass the argument check.
        Preconditions.checkArgument(type == 6 || type == 3);
        ByteBuffer data = input.data;
        // Copies at most four bytes through a read-only view, so the original buffer's position
        // does not move. A shorter buffer yields a shorter header.
        int length = Math.min(4, data.remaining());
        byte[] header = new byte[length];
        data.asReadOnlyBuffer().get(header);
        BitReader reader = new BitReader(header, length);
        AppHelpers.check(false);
        // A set first bit leaves the latch closed.
        if (reader.readBit()) {
            this.open = false;
        } else {
            int mode = reader.readBits(2);
            boolean present = reader.readBit();
            AppHelpers.check(false);
            // If the bit after the two-bit mode is clear, the latch opens.
            if (!present) {
                this.open = true;
            } else {
                // Modes 1 and 2 read one more bit, while modes 0 and 3 treat it as set.
                boolean extraBit = mode != 3 && mode != 0 ? reader.readBit() : true;
                reader.skipBit();
                AppHelpers.check(true);
                if (reader.readBit()) {
                    AppHelpers.check(true);
                    reader.skipBit();
                }
                AppHelpers.check(false);
                if (mode != 3) {
                    reader.skipBit();
                }
                reader.skipBits(0);
                // Three bits are skipped only for mode 1 with that extra bit clear.
                if (mode != 2 && mode != 0 && !extraBit) {
                    reader.skipBits(3);
                }
                // Modes 1 and 2 open the latch when the next eight bits are nonzero. Modes 0 and 3
                // use 255 and so always open. For example, mode 2 followed by a zero byte stays
                // closed.
                this.open = (mode != 3 && mode != 0 ? reader.readBits(8) : 255) != 0 ? true : fallback;
            }
        }
    }

    public synchronized void await() throws InterruptedException {
        // Loops because wait can return while open is still false, for example after a spurious
        // wakeup or a later reset.
        while (!this.open) {
            wait();
        }
    }

    /**
     * Keeps waiting through interrupts, then restores the thread's interrupt status once open, so
     * the caller still sees the interrupt.
     */
    public synchronized void awaitUninterruptibly() {
        boolean wasInterrupted = false;
        while (!this.open) {
            try {
                wait();
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Closes without notifying, and threads that already passed await are not affected.
     */
    public synchronized void reset() {
        this.open = false;
    }

    /**
     * Returns true only for the call that turns closed into open, so between resets just one
     * concurrent caller gets true. Opening an already open latch returns false.
     */
    public synchronized boolean tryOpen() {
        if (this.open) {
            return false;
        }
        this.open = true;
        notifyAll();
        return true;
    }

    @Override
    public boolean isOpen() {
        return this.open;
    }

    /**
     * Changes the flag and wakes threads blocked in await so they can recheck it.
     */
    public synchronized void setOpen(boolean open) {
        switch (kind) {
            case 5:
                // Waiters are notified only when the value actually changes; both branches behave
                // the same.
                if (this.open != open) {
                    this.open = open;
                    notifyAll();
                }
                return;
            default:
                if (this.open != open) {
                    this.open = open;
                    notifyAll();
                }
                return;
        }
    }

    @Override
    public boolean isOpenFor(Size request) {
        return this.open;
    }
}
