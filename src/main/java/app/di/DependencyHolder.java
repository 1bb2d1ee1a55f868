/*
 * Holds one VrPlaybackController, fixed at construction in a final field.
 */
package app.di;

public final class DependencyHolder {
    public final VrPlaybackController provider;

    public DependencyHolder(VrPlaybackController vrPlaybackController) {
        this.provider = vrPlaybackController;
    }
}
