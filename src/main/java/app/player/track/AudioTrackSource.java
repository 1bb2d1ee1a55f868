/*
 * Turns media Format entries into audio quality options for the track selection inherited from
 * AbstractTrackSelector. createTrack builds an option from a format, relabel copies one under a
 * new label, and isSupportedId decides which group ids count as audio. applyFormat reports a
 * filtered format as a warning event through the session's source bundle. dispose detaches the
 * update and event listeners and empties the track state.
 */
package app.player.track;

import androidx.media3.common.Format;

import app.playback4.CastMarker;
import app.playback4.PlaybackSource;
import app.playback4.PlayerEnvironment;
import app.playback4.SourceBundle;
import app.playback4.SourceProvider;

import app.player6.ExoPlayerWrapper;

import app.source.tracks.AbstractTrackSelector;
import app.source.tracks.TrackUpdateListener;

import errors.SourceErrorCode;

import eventbus.EventEmitter;

import ads.AdEventForwarder;

import java.util.UUID;

import player.events.WarningEvent;

import quality.AudioQualityOption;

import selection.SelectionSettings;

import subscriptions.Card;

import text.HashCombiner;

import trackmodel.Format2;

public final class AudioTrackSource extends AbstractTrackSelector implements QualityConfig {

    @Override
    public final Format2 relabel(Format2 format2, String label) {
        // The argument must be an AudioQualityOption; every field except the label is copied
        // unchanged into a new option.
        AudioQualityOption audioQuality = (AudioQualityOption) format2;
        int i = audioQuality.bitrate;
        int i2 = audioQuality.averageBitrate;
        String str = audioQuality.id;
        String str2 = audioQuality.codec;
        return new AudioQualityOption(str, i, i2, audioQuality.peakBitrate, label, str2);
    }

    @Override
    public final void dispose() {
        TrackUpdateListener trackUpdateListener = this.onUpdateListener;
        trackRegistry.unregister(trackUpdateListener);
        AdEventForwarder adEventForwarder = this.onEventListener;
        EventEmitter eventEmitter = this.eventSink;
        eventEmitter.getClass();
        Card.unsubscribe(eventEmitter, adEventForwarder);
        // Dropping the current group and the track list leaves no stale tracks after the listeners
        // are gone.
        this.currentGroup = null;
        this.trackList.clear();
        this.initialized = true;
    }

    @Override
    public final void applyFormat(CastMarker castMarker, Format format) {
        PlaybackSource playerSession = (PlaybackSource) castMarker;
        // With no session there is nowhere to send the warning, so the format is ignored.
        if (playerSession == null) {
            return;
        }
        // The message names the format's id, language, codecs and bitrate so the warning
        // identifies the filtered quality.
        SourceErrorCode sourceErrorCode = SourceErrorCode.MediaFiltered;
        StringBuilder sb = new StringBuilder("The audio quality with ID ");
        sb.append(format.id);
        sb.append(", language ");
        sb.append(format.language);
        sb.append(", codecs ");
        sb.append(format.codecs);
        sb.append(" and bitrate ");
        String message = HashCombiner.appendIntAndString(format.bitrate, " was filtered out of the playback session", sb);
        WarningEvent warningEvent = new WarningEvent(sourceErrorCode, message);
        SourceBundle sourceBundle = playerSession.bundle;
        // A session without a bundle is treated as detached, and an IllegalStateException is
        // thrown instead of dropping the warning.
        if (sourceBundle == null) {
            throw new IllegalStateException("The source is not attached to any player");
        }
        sourceBundle.deficiencyService.eventSink.emit(warningEvent);
    }

    @Override
    public final Format2 createTrack(Format format) {
        // Integer division drops the remainder: bitrate 128000 gives "128kbps", and 127999 gives
        // "127kbps".
        String label = format.bitrate / 1000 + "kbps";
        String id = format.id;
        // A format without an id gets a random UUID, so repeated calls for the same id-less format
        // produce different track ids.
        String trackId = id == null ? UUID.randomUUID().toString() : id;
        int i = format.bitrate;
        return new AudioQualityOption(trackId, i, format.averageBitrate, format.peakBitrate, label, format.codecs);
    }

    @Override
    public final boolean isSupportedId(String str) {
        // Case-sensitive substring test; null and ids such as "Audio1" are rejected.
        return str != null && str.contains("audio");
    }

    public AudioTrackSource(int i, Format2 format2, EventEmitter eventEmitter, SourceProvider sourceProvider,
            PlayerEnvironment playerEnvironment, ExoPlayerWrapper exoPlayerWrapper, SelectionSettings selectionSettings) {
        super(i, format2, eventEmitter, sourceProvider, playerEnvironment, exoPlayerWrapper, selectionSettings);
    }
}
