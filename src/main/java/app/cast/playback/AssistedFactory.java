/*
 * Holds one DependencyProvider and has no behaviour of its own.
 */
package app.cast.playback;

public final class AssistedFactory {

    public final DependencyProvider provider;

    public AssistedFactory(DependencyProvider provider) {
        this.provider = provider;
    }

}
