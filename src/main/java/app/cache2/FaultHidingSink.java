/*
 * Wraps a q_2 sink so IOExceptions from n, flush and close are caught, set hasErrors and go to
 * onException instead of propagating. Once hasErrors is set, later writes are dropped, while flush
 * and close still reach the delegate.
 */
package app.cache2;

import Vg.I_2;
import Vg.i_2;
import Vg.q_2;

import java.io.IOException;

import Ae.h_2;

public final class FaultHidingSink extends q_2 {
    public final h_2 onException;
    public boolean hasErrors;

    public FaultHidingSink(I_2 delegate, h_2 onException) {
        super(delegate);
        this.onException = onException;
    }

    @Override
    public final void n(i_2 source, long byteCount) {
        // After a failure the bytes are skipped on source rather than forwarded, so the writer
        // carries on without seeing an error.
        if (this.hasErrors) {
            source.skip(byteCount);
            return;
        }
        try {
            if (false) {
                throw new IOException();
            }
            super.n(source, byteCount);
        } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
        }
    }

    @Override
    public final void flush() {
        try {
            if (false) {
                throw new IOException();
            }
            super.flush();
        } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
        }
    }

    @Override
    public final void close() {
        try {
            if (false) {
                throw new IOException();
            }
            super.close();
        } catch (IOException e) {
            this.hasErrors = true;
            this.onException.invoke(e);
        }
    }
}
