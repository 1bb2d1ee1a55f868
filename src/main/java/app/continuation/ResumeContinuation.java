/*
 * Carries state back into PushTokenProvider.fetchToken: invokeSuspend saves the incoming result,
 * sets label's sign bit (label 1 becomes -2147483647) and calls fetchToken again with itself.
 */
package app.continuation;

import nd.c_2;

public final class ResumeContinuation extends c_2 {
    public Object result;
    public int label;
    public final PushTokenProvider this$0;

    public ResumeContinuation(PushTokenProvider pushTokenProvider, c_2 continuation) {
        super(continuation);
        this.this$0 = pushTokenProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchToken(this);
    }
}
