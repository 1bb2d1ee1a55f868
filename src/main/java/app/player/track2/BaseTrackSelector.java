/*
 * Maps each track group to one renderer and builds the full selection result. selectTracks gives
 * each group to the renderer reporting the highest format support, parks groups with no support in
 * an extra slot, and packs the outcome into a TrackMappingInfo. Subclasses choose configurations
 * and selections in selectTracksInternal; selectTracks then joins them with the mapping into a
 * Tracks list giving each group's support levels, adaptive flag and selected tracks. invalidate
 * forwards to an optional listener.
 */
package app.player.track2;

import app.dispatch3.OfflineSourceConfigSurrogate;
import app.dispatch3.SourceErrorCodeSerializer;

import android.util.Pair;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import media.SelectionOverrides;
import app.util3.TrackGroup2;
import app.util3.TrackGroupInfo;
import app.util3.Tracks;

import mapping.TrackMappingInfo;

import timing.Util;

import upstream.BandwidthMeter;

import engine.Renderer;
import engine.RendererConfiguration;

public abstract class BaseTrackSelector {

    public TrackMappingInfo trackInfo;
    public InvalidationListener invalidationListener;
    public BandwidthMeter bandwidthMeter;

    public abstract void setParameters(DigestHolder parameters);

    /**
     * Configurations and selections in the result come straight from selectTracksInternal, which
     * must return a Pair of RendererConfiguration[] and TrackSelection[] of equal length, one
     * entry per renderer. Empty trackGroups give empty rows and a Tracks list with no entries.
     */
    public final MappedTrackResult selectTracks(
            Renderer[] renderers,
            OfflineSourceConfigSurrogate trackGroups,
            SourceErrorCodeSerializer mediaPeriodId,
            SelectionOverrides selectionOverrides,
            Boolean isFallback) {
        // The extra last slot collects the track groups that no renderer was assigned to.
        int[] rendererTrackGroupCounts = new int[renderers.length + 1];
        // Every row is as long as the total group count, since in the worst case all groups land
        // on one renderer; rows are trimmed after assignment.
        TrackGroup2[][] rendererTrackGroups =
                new TrackGroup2[renderers.length + 1][];
        int[][][] rendererFormatSupports =
                new int[renderers.length + 1][][];
        for (int i = 0; i < rendererTrackGroups.length; i++) {
            rendererTrackGroups[i] = new TrackGroup2[trackGroups.length];
            rendererFormatSupports[i] = new int[trackGroups.length][];
        }

        // Determine the extent to which each renderer supports mixed mimeType adaptation.
        int[] mixedMimeTypeSupports = new int[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            // Kept per renderer and consulted later only for groups whose adaptable tracks mix
            // sample MIME types.
            mixedMimeTypeSupports[i] = renderers[i].supportsMixedMimeTypeAdaptation();
        }

        // Assign each track group to the renderer reporting the highest format support.
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup2 group = trackGroups.get(groupIndex);
            // Type 5 groups may move to a renderer that still has no groups when support ties, as
            // the condition below allows.
            boolean preferUnassociatedRenderer = group.type == 5;
            boolean usingAdaptiveRenderer = true;
            // Starting at the extra slot with support 0 means a group reaches a real renderer only
            // if one reports a level above 0; a tie at 0 cannot move it, since
            // usingAdaptiveRenderer starts true.
            int assignedRenderer = renderers.length;
            int assignedSupport = 0;
            for (int rendererIndex = 0; rendererIndex < renderers.length; rendererIndex++) {
                Renderer renderer = renderers[rendererIndex];
                int rendererSupportSum = 0;
                for (int formatIndex = 0; formatIndex < group.length; formatIndex++) {
                    int rendererSupport = renderer.supportsFormat(group.formats[formatIndex]);
                    // The low three bits hold the support level; despite its name,
                    // rendererSupportSum keeps the maximum over the group's formats.
                    rendererSupportSum = Math.max(rendererSupportSum, rendererSupport & 7);
                }
                // True when this renderer has no groups assigned yet.
                boolean isAdaptive = rendererTrackGroupCounts[rendererIndex] == 0;
                // Higher support always wins and earlier renderers keep ties. Example: A and B
                // both report 4, A already has a group and B none; for a type 5 group A wins first
                // (4 above 0, usingAdaptiveRenderer becomes false), then B takes it on the tie
                // because it has no groups.
                if (rendererSupportSum > assignedSupport
                        || (rendererSupportSum == assignedSupport
                        && preferUnassociatedRenderer
                        && !usingAdaptiveRenderer
                        && isAdaptive)) {
                    assignedSupport = rendererSupportSum;
                    assignedRenderer = rendererIndex;
                    usingAdaptiveRenderer = isAdaptive;
                }
            }

            int[] trackFormatSupport;
            if (assignedRenderer == renderers.length) {
                // No renderer was assigned, so every format is reported as unsupported.
                trackFormatSupport = new int[group.length];
            } else {
                Renderer renderer = renderers[assignedRenderer];
                // Full support values are kept here, not masked, so the bits above the level stay
                // available for the adaptive check later.
                trackFormatSupport = new int[group.length];
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    trackFormatSupport[trackIndex] = renderer.supportsFormat(group.formats[trackIndex]);
                }
            }

            // The renderer's current count is the next free index; incrementing it appends the
            // group in source order.
            int trackGroupCount = rendererTrackGroupCounts[assignedRenderer];
            rendererTrackGroups[assignedRenderer][trackGroupCount] = group;
            rendererFormatSupports[assignedRenderer][trackGroupCount] = trackFormatSupport;
            rendererTrackGroupCounts[assignedRenderer] = trackGroupCount + 1;
        }

        // Trim the per-renderer arrays to the number of groups actually assigned.
        OfflineSourceConfigSurrogate[] rendererTrackGroupArrays = new OfflineSourceConfigSurrogate[renderers.length];
        String[] rendererNames = new String[renderers.length];
        int[] rendererTrackTypes = new int[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            int trackGroupCount = rendererTrackGroupCounts[i];
            rendererTrackGroupArrays[i] = new OfflineSourceConfigSurrogate(
                    (TrackGroup2[]) Util.nullSafeArrayCopy(rendererTrackGroups[i], trackGroupCount));
            // rendererFormatSupports is overwritten in place with trimmed rows, so row i holds
            // exactly the assigned groups in the order they were added.
            rendererFormatSupports[i] = (int[][]) Util.nullSafeArrayCopy(rendererFormatSupports[i], trackGroupCount);
            rendererNames[i] = renderers[i].getName();
            rendererTrackTypes[i] = renderers[i].trackType;
        }
        // Groups that no renderer supports are kept apart as the unassociated array.
        int unassociatedTrackGroupCount = rendererTrackGroupCounts[renderers.length];
        OfflineSourceConfigSurrogate unassociatedTrackGroupArray = new OfflineSourceConfigSurrogate(
                (TrackGroup2[]) Util.nullSafeArrayCopy(rendererTrackGroups[renderers.length], unassociatedTrackGroupCount));
        TrackMappingInfo mappedTrackInfo = new TrackMappingInfo(
                rendererTrackTypes,
                rendererTrackGroupArrays,
                mixedMimeTypeSupports,
                rendererFormatSupports,
                unassociatedTrackGroupArray);

        // The subclass receives the mapping and the trimmed support rows and returns, per
        // renderer, a configuration and a selection, either of which may be null.
        Pair pair = selectTracksInternal(
                mappedTrackInfo,
                rendererFormatSupports,
                mixedMimeTypeSupports,
                mediaPeriodId,
                selectionOverrides,
                isFallback);
        TrackSelection[] trackSelections = (TrackSelection[]) pair.second;

        // Initialize track selections for each renderer.
        List<TrackSelection>[] trackSelectionsWithOverrides = new List[trackSelections.length];
        for (int i = 0; i < trackSelections.length; i++) {
            TrackSelection selection = trackSelections[i];
            trackSelectionsWithOverrides[i] =
                    selection != null ? ImmutableList.of(selection) : ImmutableList.of();
        }

        ImmutableList.Builder<TrackGroupInfo> builder = new ImmutableList.Builder<>();
        // Tracks entries follow renderer order, then group order within each renderer;
        // unassociated groups come after all of them.
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.rendererCount; rendererIndex++) {
            OfflineSourceConfigSurrogate[] mappedTrackGroups =
                    (OfflineSourceConfigSurrogate[]) mappedTrackInfo.rendererTrackGroups;
            OfflineSourceConfigSurrogate rendererTrackGroup = mappedTrackGroups[rendererIndex];
            List<TrackSelection> rendererTrackSelectionsWithOverrides =
                    trackSelectionsWithOverrides[rendererIndex];
            for (int groupIndex = 0; groupIndex < rendererTrackGroup.length; groupIndex++) {
                TrackGroup2 group = rendererTrackGroup.get(groupIndex);
                int groupLength = mappedTrackGroups[rendererIndex].get(groupIndex).length;

                // Collect the tracks whose support level is 4.
                int[] handledTrackIndices = new int[groupLength];
                int handledCount = 0;
                int[][][] formatSupports = (int[][][]) mappedTrackInfo.rendererFormatSupports;
                for (int trackIndex = 0; trackIndex < groupLength; trackIndex++) {
                    if ((formatSupports[rendererIndex][groupIndex][trackIndex] & 7) == 4) {
                        handledTrackIndices[handledCount] = trackIndex;
                        handledCount++;
                    }
                }
                int[] adaptiveTrackIndices = Arrays.copyOf(handledTrackIndices, handledCount);

                // adaptiveSupport starts at 16 and takes the minimum of each collected track's
                // 0x18 bits, then of the renderer's mixed-MIME value when types differ;
                // adaptiveSupported is true when the result is non-zero. Example: bits 16 and 8
                // give 8, true; one track with 0 gives false. With no track at level 4 the loop
                // never runs, 16 stays and the flag is true.
                int adaptiveSupport = 16;
                String firstSampleMimeType = null;
                boolean hasMixedMimeTypes = false;
                int handledTrackCount = 0;
                for (int i = 0; i < adaptiveTrackIndices.length; i++) {
                    int trackIndex = adaptiveTrackIndices[i];
                    String sampleMimeType =
                            mappedTrackGroups[rendererIndex].get(groupIndex).formats[trackIndex].sampleMimeType;
                    // The first track sets the reference type; Objects.equals lets two null types
                    // match.
                    if (handledTrackCount++ == 0) {
                        firstSampleMimeType = sampleMimeType;
                    } else {
                        hasMixedMimeTypes |= !Objects.equals(firstSampleMimeType, sampleMimeType);
                    }
                    adaptiveSupport = Math.min(adaptiveSupport, formatSupports[rendererIndex][groupIndex][trackIndex] & 0x18);
                }
                if (hasMixedMimeTypes) {
                    adaptiveSupport = Math.min(adaptiveSupport,
                            ((int[]) mappedTrackInfo.rendererMixedMimeTypeAdaptationSupports)[rendererIndex]);
                }
                boolean adaptiveSupported = adaptiveSupport != 0;

                int[] trackSupport = new int[group.length];
                boolean[] trackIsSelected = new boolean[group.length];
                // Per-track support keeps only the low three bits; a track counts as selected when
                // some selection on this renderer has an equal group and returns an index other
                // than -1 for it.
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    trackSupport[trackIndex] = formatSupports[rendererIndex][groupIndex][trackIndex] & 7;
                    boolean isSelected = false;
                    for (int i = 0; i < rendererTrackSelectionsWithOverrides.size(); i++) {
                        TrackSelection selection = rendererTrackSelectionsWithOverrides.get(i);
                        if (selection.getTrackGroup().equals(group) && selection.indexOf(trackIndex) != -1) {
                            isSelected = true;
                            break;
                        }
                    }
                    trackIsSelected[trackIndex] = isSelected;
                }
                builder.add(
                        new TrackGroupInfo(
                                group,
                                adaptiveSupported,
                                trackSupport,
                                trackIsSelected));
            }
        }
        // Unassociated groups are listed with all-zero support, not adaptive and with no track
        // selected, matching the zeros they were given during assignment.
        OfflineSourceConfigSurrogate unassociatedTrackGroups =
                (OfflineSourceConfigSurrogate) mappedTrackInfo.unmappedTrackGroups;
        for (int groupIndex = 0; groupIndex < unassociatedTrackGroups.length; groupIndex++) {
            TrackGroup2 trackGroup = unassociatedTrackGroups.get(groupIndex);
            final int[] FORMAT_SUPPORT = new int[trackGroup.length];
            Arrays.fill(FORMAT_SUPPORT, 0);
            final boolean[] FORMAT_SELECTED = new boolean[trackGroup.length];
            builder.add(
                    new TrackGroupInfo(
                            trackGroup,
                            false,
                            FORMAT_SUPPORT,
                            FORMAT_SELECTED));
        }
        Tracks tracks = new Tracks(builder.build());
        // MappedTrackResult checks that configurations and selections have the same length and
        // keeps its own copy of the selection array.
        return new MappedTrackResult(
                (RendererConfiguration[]) pair.first, (TrackSelection[]) pair.second, tracks, mappedTrackInfo);
    }

    public abstract Pair selectTracksInternal(
            TrackMappingInfo mappedTrackInfo,
            int[][][] rendererFormatSupports,
            int[] mixedMimeTypeAdaptationSupports,
            SourceErrorCodeSerializer mediaPeriodId,
            SelectionOverrides selectionOverrides,
            Boolean isFallback);

    public abstract void init();

    /**
     * Does nothing when no listener is set, so calls made before one is attached are dropped.
     */
    public final void invalidate() {
        if (invalidationListener != null) {
            invalidationListener.onTrackSelectionsInvalidated();
        }
    }
}
