/*
 * Immutable holder for one DependencyProvider, with no behaviour of its own.
 */
package app.cast.playback;

public final class ProviderRef {

    public final DependencyProvider provider;

    public ProviderRef(DependencyProvider provider) {
        this.provider = provider;
    }

}
