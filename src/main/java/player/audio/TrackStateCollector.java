/*
 * Collector that drives a SelectedAudioProcessor, with its behaviour chosen by variant. Variant 0
 * switches between the processor's runner and collector jobs on each ConnectionState. Variant 1
 * takes a VideoQuality and any other variant takes an AudioTrack. Both report the old and new
 * quality through notifyQualityChange before storing the new one in currentQuality. Every emit
 * returns C_2.a.
 */
package player.audio;

import Re.E0_2;
import Re.J_2;

import com.bitmovin.player.api.media.audio.AudioTrack;

import hd.C_2;

import com.bitmovin.player.api.media.video.quality.VideoQuality;

import volume.ConnectionState;

public final class TrackStateCollector implements Ue.i_2 {
    public final int variant;
    public final SelectedAudioProcessor processor;

    public TrackStateCollector(SelectedAudioProcessor selectedAudioProcessor, int i) {
        this.variant = i;
        this.processor = selectedAudioProcessor;
    }

    @Override
    public final Object emit(Object obj, ld.e_2 continuation) {
        switch (variant) {
            case 0:
                ConnectionState state = (ConnectionState) obj;
                int ordinal = state.ordinal();
                SelectedAudioProcessor selectedAudioProcessor = this.processor;
                // Ordinal 3 cancels collectorJob and launches AudioSessionRunner as runnerJob.
                // Ordinal 0 cancels runnerJob and launches AudioSessionCollector as collectorJob.
                // Ordinals 1 and 2 do nothing, and any other ordinal throws.
                if (ordinal == 3) {
                    E0_2 job = selectedAudioProcessor.collectorJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                    selectedAudioProcessor.runnerJob = J_2.D(selectedAudioProcessor.scope, null, null, new AudioSessionRunner(selectedAudioProcessor, null), 3);
                } else if (ordinal == 0) {
                    E0_2 job2 = selectedAudioProcessor.runnerJob;
                    if (job2 != null) {
                        job2.cancel(null);
                    }
                    selectedAudioProcessor.collectorJob = J_2.D(selectedAudioProcessor.scope, null, null, new AudioSessionCollector(selectedAudioProcessor, null), 3);
                } else if (ordinal != 1 && ordinal != 2) {
                    throw new G9.a_2(0);
                }
                return C_2.a;
            case 1:
                VideoQuality videoQuality = (VideoQuality) obj;
                SelectedAudioProcessor selectedAudioProcessor2 = this.processor;
                // notifyQualityChange must see the previous currentQuality, so it runs before the
                // field is overwritten.
                SelectedAudioProcessor.notifyQualityChange(selectedAudioProcessor2, selectedAudioProcessor2.currentQuality, videoQuality);
                selectedAudioProcessor2.currentQuality = videoQuality;
                return C_2.a;
            default:
                AudioTrack audioTrack = (AudioTrack) obj;
                // A track is wrapped as VideoQuality(track, null, true). A null track gives a null
                // quality, which is still reported and stored.
                VideoQuality videoQuality2 = audioTrack != null ? new VideoQuality(audioTrack, null, true) : null;
                SelectedAudioProcessor selectedAudioProcessor3 = this.processor;
                SelectedAudioProcessor.notifyQualityChange(selectedAudioProcessor3, selectedAudioProcessor3.currentQuality, videoQuality2);
                selectedAudioProcessor3.currentQuality = videoQuality2;
                return C_2.a;
        }
    }
}
