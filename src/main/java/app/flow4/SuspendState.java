package app.flow4;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for LicenseKt.awaitLicense, carrying the resumed result and the suspension
 * label.
 */
public final class SuspendState extends ContinuationImpl {
    public Object result;
    public int state;

    public SuspendState(Continuation continuation) {
        super(continuation);
    }

    /**
     * Re-enters awaitLicense with a null first argument; the real inputs live in the saved
     * continuation state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // set the sign bit so the suspend function resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return LicenseKt.awaitLicense(null, this);
    }
}
