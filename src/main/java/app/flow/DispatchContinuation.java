/*
 * Holds the suspended state of WebUiHost.process, whose locals are stored in the public fields
 * between suspensions.
 */
package app.flow;

import content.Action2;
import content.ApplicationConfigurationDataSource;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import model.AdPlayerOwner;
import model.DrawOwner;

public final class DispatchContinuation extends ContinuationImpl {
    public AdPlayerOwner body;
    public WebUiHost owner;
    public ApplicationConfigurationDataSource request;
    public Action2 config;
    public DrawOwner response;
    public Object data;
    public int index;

    public final WebUiHost target;
    public Object input;

    public int label;

    public DispatchContinuation(WebUiHost webUiHost, ContinuationImpl completion) {
        super(completion);
        this.target = webUiHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Setting the sign bit marks a resume, so process reads its saved state from this object;
        // the null arguments are then placeholders and not read.
        this.label |= Integer.MIN_VALUE;
        return target.process(null, null, null, null, null, this);
    }
}
