/*
 * Collector that keeps an AudioTrackManager's track state current, with its behaviour chosen by
 * variant. Variant 0 reacts to ConnectionState by cancelling one of the manager's jobs and
 * launching another in the manager's scope. Variant 1 takes a pair of a quality map and the
 * selected VideoQuality. Any other variant takes a pair of a track list and an AudioTrack. Both
 * pair paths call updateTracks first and then overwrite qualityMap, trackList and
 * selectedQualities. Every emit returns C_2.a.
 */
package player.audio;

import Re.E0_2;
import Re.J_2;

import com.bitmovin.player.api.media.audio.AudioTrack;

import hd.C_2;

import com.bitmovin.player.api.media.video.quality.VideoQuality;

import volume.ConnectionState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TrackSelectionCollector implements Ue.i_2 {
    public final int variant;
    public final AudioTrackManager manager;

    public TrackSelectionCollector(AudioTrackManager audioTrackManager, int i) {
        this.variant = i;
        this.manager = audioTrackManager;
    }

    @Override
    public final Object emit(Object obj, ld.e_2 continuation) {
        LinkedHashMap linkedHashMap;
        switch (variant) {
            case 0:
                ConnectionState state = (ConnectionState) obj;
                int ordinal = state.ordinal();
                AudioTrackManager audioTrackManager = this.manager;
                // Ordinal 3 cancels qualityJob and stores a new AudioQualityCollector job in
                // trackJob. Ordinal 0 cancels trackJob and stores a new AudioTrackSyncRunner job
                // in qualityJob.
                if (ordinal == 3) {
                    E0_2 job = audioTrackManager.qualityJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    audioTrackManager.trackJob = J_2.D(audioTrackManager.scope, null, null, (scope, completion) -> new AudioQualityCollector(audioTrackManager).run(completion), 3);
                } else if (ordinal == 0) {
                    E0_2 job2 = audioTrackManager.trackJob;
                    if (job2 != null) {
                        job2.cancel(null);
                    }
                    audioTrackManager.qualityJob = J_2.D(audioTrackManager.scope, null, null, (scope, completion) -> new AudioTrackSyncRunner(audioTrackManager).run(completion), 3);
                } else if (ordinal != 1 && ordinal != 2) {
                    throw new G9.a_2(0);
                }
                return C_2.a;
            case 1:
                hd.l pair = (hd.l) obj;
                Map map = (Map) pair.a;
                VideoQuality videoQuality = (VideoQuality) pair.b;
                // A null quality gives a null audio track for updateTracks.
                AudioTrack audioTrack = videoQuality != null ? videoQuality.audioTrack : null;
                AudioTrackManager audioTrackManager2 = this.manager;
                AudioTrackManager.updateTracks(audioTrackManager2, map, audioTrack);
                audioTrackManager2.qualityMap = map;
                // The shared list id.v_2.a is the default for both trackList and
                // selectedQualities. selectedQualities takes the map's list only when a quality is
                // set and the map has an entry for its audio track.
                List list = id.v_2.a;
                audioTrackManager2.trackList = list;
                if (videoQuality != null) {
                    Object obj3 = map.get(videoQuality.audioTrack);
                    if (obj3 != null) {
                        list = (List) obj3;
                    }
                }
                audioTrackManager2.selectedQualities = list;
                return C_2.a;
            default:
                hd.l pair2 = (hd.l) obj;
                List list2 = (List) pair2.a;
                AudioTrack audioTrack2 = (AudioTrack) pair2.b;
                // The initial capacity comes from id.C_2.d0 applied to id.p.s0(list2, 10), and is
                // raised to at least 16.
                int w = id.C_2.d0(id.p.s0(list2, 10));
                if (w < 16) {
                    w = 16;
                }
                linkedHashMap = new LinkedHashMap(w);
                // Each track becomes a key mapped to the shared list id.v_2.a. LinkedHashMap keeps
                // the list order, and duplicate tracks collapse into one key.
                for (Object obj4 : list2) {
                    linkedHashMap.put(obj4, id.v_2.a);
                }
                AudioTrackManager audioTrackManager3 = this.manager;
                AudioTrackManager.updateTracks(audioTrackManager3, linkedHashMap, audioTrack2);
                // On this path qualityMap is set to id.w_2.a, trackList keeps the given list, and
                // selectedQualities goes back to id.v_2.a.
                audioTrackManager3.qualityMap = id.w_2.a;
                audioTrackManager3.trackList = list2;
                audioTrackManager3.selectedQualities = id.v_2.a;
                return C_2.a;
        }
    }
}
