/*
 * Re-enters FavoriteRepository.getFavoritesApi with this frame after storing the resumed value,
 * and returns whatever that call gives without wrapping it in Result.
 */
package app.auth;

import nd.ContinuationImpl;

public final class ResumeStep17 extends ContinuationImpl {
    public String stashName;
    public FavoriteRepository stashOther;
    public FavoriteRepository stashOwner;
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep17(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, leaving the low bits: label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getFavoritesApi(this);
    }
}
