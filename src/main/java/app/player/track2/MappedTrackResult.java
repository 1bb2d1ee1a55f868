package app.player.track2;

import java.util.Objects;

import mapping.TrackMappingInfo;

import app.util3.Tracks;

import timing.Preconditions;

import engine.RendererConfiguration;

public final class MappedTrackResult {

    /** Renderer configurations. May be null if the renderer is disabled. */
    public final RendererConfiguration[] renderers;
    /** TrackSelection. Entries may be null if the renderer is disabled. */
    public final TrackSelection[] trackSelections;
    /** Track groups exposed by each renderer. */
    public final Tracks trackGroups;
    /** Mapping information. */
    public final TrackMappingInfo trackInfo;
    /** The number of renderers to which tracks are mapped. */
    public final int rendererCount;

    /**
     * Throws through checkArgument if the two arrays differ in length. The selections array is
     * cloned, so later writes to the caller's array do not show up here. The renderers array is
     * kept as passed.
     */
    public MappedTrackResult(
            RendererConfiguration[] renderers,
            TrackSelection[] trackSelections,
            Tracks trackGroups,
            TrackMappingInfo trackInfo
            ) {
        Preconditions.checkArgument(renderers.length == trackSelections.length);
        this.renderers = renderers;
        this.trackSelections = trackSelections.clone();
        this.trackGroups = trackGroups;
        this.trackInfo = trackInfo;
        rendererCount = renderers.length;
    }

    /**
     * Returns whether this set is equivalent to {@code other} for the renderer {@code index}.
     *
     * <p>Equivalence is defined as the two sets having identical configurations and selections for
     * the corresponding renderer.
     *
     * @param other The other set. May be null.
     * @param index The renderer index.
     * @return Whether this set is equivalent to {@code other} for the renderer {@code index}.
     */
    public final boolean isEquivalent(MappedTrackResult other, int index) {
        // A null other is never equivalent, even when this renderer's entries are null.
        if (other == null) {
            return false;
        }
        // Objects.equals treats two null entries, meaning both renderers are disabled, as
        // equivalent.
        return Objects.equals(renderers[index], other.renderers[index])
                && Objects.equals(trackSelections[index], other.trackSelections[index]);
    }

    /** Returns whether the renderer is enabled. */
    public final boolean hasRenderer(int rendererIndex) {
        // A null configuration marks a disabled renderer.
        return renderers[rendererIndex] != null;
    }
}
