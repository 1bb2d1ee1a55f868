/*
 * Keeps the locals of MainViewModel.loadFullConfiguration across suspension. These are a layout
 * direction, the entries and items lists with an int index, the configuration map, the application
 * configuration and status, the selected navigation item, branding and the configuration response.
 * outerRepository is the instance re-entered on resume; repository is a separate, mutable slot.
 */
package app.action;

import app1001.common.domain.model.cms.ApplicationConfiguration;
import app1001.common.domain.model.cms.ApplicationStatus;
import app1001.common.domain.model.mika.Branding;
import app1001.common.domain.model.mika.MikaConfigurationResponse;
import nd.ContinuationImpl;
import app.api.TopLevelNavigationItem;
import localization.LayoutDirection;

import java.util.List;
import java.util.Map;

public final class ConfigurationFullLoadContinuation extends ContinuationImpl {
    public final MainViewModel outerRepository;

    public LayoutDirection state;

    public Object result;

    public int label;

    public MainViewModel repository;

    public List entries;

    public List items;

    public int index;

    public Map configurationMap;

    public ApplicationConfiguration applicationConfiguration;

    public ApplicationStatus applicationStatus;

    public TopLevelNavigationItem selection;

    public Branding branding;

    public MikaConfigurationResponse mikaConfiguration;

    public ConfigurationFullLoadContinuation(final MainViewModel outerRepository,
                                             final ContinuationImpl continuation) {
        super(continuation);
        this.outerRepository = outerRepository;
    }

    /**
     * Records the result and resumes the suspended call.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit is OR-ed in, so the step number already held in the low bits of label is
        // preserved.
        this.label |= Integer.MIN_VALUE;
        // All four leading arguments are null when the method is re-entered, so this object,
        // passed last, is the only carrier of the saved fields.
        return this.outerRepository.loadFullConfiguration(null, null, null,
            null, this);
    }
}
