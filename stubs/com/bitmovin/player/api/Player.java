// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;

import com.bitmovin.player.api.advertising.AdItem;
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig;
import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.api.event.Event;
import com.bitmovin.player.api.event.EventListener;
import com.bitmovin.player.api.media.audio.AudioTrack;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.api.media.thumbnail.Thumbnail;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.source.Source;
import com.bitmovin.player.api.vr.VrApi;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** The player: loads a source, plays it and reports what happens through events. */
public interface Player {

    /** Creates a player; the stand-in keeps its state and events but renders nothing. */
    static Player create(Context context, PlayerConfig playerConfig, AnalyticsPlayerConfig analyticsConfig) {
        return new StandInPlayer(context, playerConfig, analyticsConfig);
    }

    static Player create(Context context, PlayerConfig playerConfig) {
        return new StandInPlayer(context, playerConfig, AnalyticsPlayerConfig.Disabled.INSTANCE);
    }

    static Player create(Context context) {
        return create(context, new PlayerConfig());
    }

    void load(Source source);

    void scheduleAd(AdItem adItem);

    void unload();

    void play();

    void pause();

    void seek(double time);

    void timeShift(double offset);

    void mute();

    void unmute();

    void destroy();

    boolean isMuted();

    boolean isPaused();

    boolean isPlaying();

    boolean isStalled();

    boolean isLive();

    boolean isAd();

    boolean isCasting();

    boolean isCastAvailable();

    void castVideo();

    void castStop();

    void skipAd();

    double getCurrentTime();

    double getDuration();

    double getTimeShift();

    double getMaxTimeShift();

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    int getVolume();

    void setVolume(int volume);

    int getDroppedVideoFrames();

    Source getSource();

    PlayerConfig getConfig();

    BufferApi getBuffer();

    VrApi getVr();

    VideoQuality getVideoQuality();

    VideoQuality getPlaybackVideoData();

    void setVideoQuality(String qualityId);

    void setMaxSelectableVideoQualityForViewportSize(int maxWidth, int maxHeight);

    AudioQuality getAudioQuality();

    AudioQuality getPlaybackAudioData();

    List<AudioQuality> getAvailableAudioQualities();
    List<VideoQuality> getAvailableVideoQualities();

    void setAudioQuality(String qualityId);

    AudioTrack getAudioTrack();

    List<AudioTrack> getAudioTracks();

    void setAudio(String trackId);

    SubtitleTrack getSubtitleTrack();

    List<SubtitleTrack> getAvailableSubtitles();

    void setSubtitle(String trackId);

    Thumbnail getThumbnailAt(double time);

    void setSurface(Surface surface);

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    void setTextureView(TextureView textureView);

    void setAdViewGroup(ViewGroup adViewGroup);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    <E extends Event> void on(KClass<E> eventClass, Function1<E, Unit> action);

    <E extends Event> void next(KClass<E> eventClass, Function1<E, Unit> action);

    <E extends Event> void off(KClass<E> eventClass, Function1<E, Unit> action);

    <E extends Event> void offAction(Function1<E, Unit> action);

    <E extends Event> void addListener(Class<E> eventClass, EventListener<E> eventListener);

    <E extends Event> void removeListener(Class<E> eventClass, EventListener<E> eventListener);

    <E extends Event> void on(Class<E> eventClass, EventListener<? super E> eventListener);

    <E extends Event> void off(Class<E> eventClass, EventListener<? super E> eventListener);
}
