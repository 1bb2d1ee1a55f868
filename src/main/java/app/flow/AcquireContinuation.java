/*
 * Holds the suspended state of WebUiHost.handle; on resume it sets the sign bit of label and calls
 * handle again with a null message, which then uses the saved fields.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcquireContinuation extends ContinuationImpl {
    public final WebUiHost target;
    public WebUiHost owner;
    public DigestHolder holder;
    public Object input;

    public int label;

    public AcquireContinuation(WebUiHost webUiHost, ContinuationImpl completion) {
        super(completion);
        this.target = webUiHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return target.handle(null, this);
    }
}
