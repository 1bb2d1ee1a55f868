/*
 * Resumption state for LoadingFetcher.load: invokeSuspend records the resumed value and calls load
 * again with a null first argument, so the resumed call gets its inputs from this object.
 */
package app.image.fetch;

public final class LoadContinuation extends nd.c_2 {
    public Object result;
    public int label;
    public final LoadingFetcher owner;

    public LoadContinuation(LoadingFetcher owner, nd.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
