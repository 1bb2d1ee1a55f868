/*
 * Immutable holder for one DependencyProvider, with no behaviour of its own.
 */
package app.cast.playback;

public final class ProviderBox {

    public final DependencyProvider provider;

    public ProviderBox(DependencyProvider provider) {
        this.provider = provider;
    }

}
