/*
 * Keeps AuthRepositoryImpl.registerDevice resumable: resuming stores the value, flags label and
 * calls the method again, returning its value without a Result wrapper.
 */
package prefetch;

import nd.ContinuationImpl;

public final class RegisterDeviceResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public RegisterDeviceResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets only bit 31.
        this.label |= 0x80000000;
        return this.outer.registerDevice(null, this);
    }
}
