/*
 * Implements ProviderConsumer while only holding one DependencyProvider, and adds no methods.
 */
package app.cast.playback;

import container.ProviderConsumer;

public final class ProviderWrapper implements ProviderConsumer {

    public final DependencyProvider provider;

    public ProviderWrapper(DependencyProvider provider) {
        this.provider = provider;
    }

}
