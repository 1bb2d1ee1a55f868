/*
 * Keeps a LoadingFetcher.fetch call's state across suspensions: fields hold its fetcher, source,
 * key and label, and invokeSuspend stores the resumed value and re-enters owner.fetch with this
 * object.
 */
package app.image.fetch;

import app.cache2.CloseableResource;

public final class FetchContinuation extends nd.c_2 {
    public LoadingFetcher fetcher;
    public CloseableResource source;
    public Object key;
    public Object result;
    public int label;
    public final LoadingFetcher owner;

    public FetchContinuation(LoadingFetcher owner, nd.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
