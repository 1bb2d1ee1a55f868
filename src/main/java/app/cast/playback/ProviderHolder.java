/*
 * Immutable holder for one DependencyProvider, with no behaviour of its own.
 */
package app.cast.playback;

public final class ProviderHolder {

    public final DependencyProvider provider;

    public ProviderHolder(DependencyProvider provider) {
        this.provider = provider;
    }

}
