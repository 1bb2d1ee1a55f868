/*
 * Saves what MainViewModel.loadConfiguration holds between suspensions: the configuration map, the
 * application configuration and the configuration response. It re-enters that method through the
 * owner it was built for.
 */
package app.action;

import app1001.common.domain.model.cms.ApplicationConfiguration;
import app1001.common.domain.model.mika.MikaConfigurationResponse;
import nd.ContinuationImpl;

import java.util.Map;

public final class ConfigurationLoadContinuation extends ContinuationImpl {
    public final MainViewModel owner;

    public Object result;

    public int label;

    public MainViewModel repository;

    public Map configurationMap;

    public ApplicationConfiguration applicationConfiguration;

    public MikaConfigurationResponse mikaConfiguration;

    public ConfigurationLoadContinuation(final MainViewModel owner,
                                         final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Records the result and resumes the suspended call.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // loadConfiguration takes only this continuation, so no value comes back in through
        // arguments; it reaches the method only through these fields.
        return owner.loadConfiguration(this);
    }
}
