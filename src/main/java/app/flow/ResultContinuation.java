/*
 * Holds the suspended state of the static WebUiHost.execute for its target host; the public fields
 * keep execute's locals across suspensions.
 */
package app.flow;

import content.Action2;
import content.ApplicationConfigurationDataSource;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import media.VrRendererHolder;

import model.AdPlayerOwner;
import model.DrawOwner;

public final class ResultContinuation extends ContinuationImpl {
    public AdPlayerOwner body;
    public VrRendererHolder client;
    public WebUiHost owner;
    public ApplicationConfigurationDataSource request;
    public Action2 config;
    public DrawOwner response;
    public Object data;
    public int index;

    public final WebUiHost target;
    public Object input;

    public int label;

    public ResultContinuation(WebUiHost webUiHost, ContinuationImpl completion) {
        super(completion);
        this.target = webUiHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Setting the sign bit marks a resume, so execute reads its saved state from this object
        // instead of the null arguments passed here.
        this.label |= Integer.MIN_VALUE;
        return WebUiHost.execute(target, null, null, null, null, null, null, this);
    }
}
