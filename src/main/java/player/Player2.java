/*
 * Interface for a media player. It combines event subscription and a session lifecycle with
 * control of loading, playback, seeking, time shift, tracks, qualities, volume and speed. Callers
 * attach output through a surface, surface holder, texture view or view group. The four calls
 * onStart, onResume, onPause and onStop are part of the contract alongside play, pause, reset,
 * reload and destroy.
 */
package player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.media.audio.AudioTrack;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;

import app.session.SessionLifecycle;
import player.events.EventBus;

import java.util.List;

import videoquality.VideoQuality;
import adbreak.AdBreak;
import audioquality.AudioQuality;
import mediasource.MediaSource;
import engine.PlayerEngine;
import adsettings.AdSettings;

/**
 * Implementations also take on every method of EventBus and SessionLifecycle, so they must provide
 * those as well as the ones listed here.
 */
public interface Player2 extends EventBus, SessionLifecycle {
   boolean isLoaded();

   VideoQuality getAdapter();

   AdBreak getThumbnailAt(double time);

   List getAudioTracks();

   void setAudioTrackIndex(int index);

   void setTextureView(TextureView textureView);

   void setAudioTrackById(String trackId);

   void setSubtitleTrackById(String trackId);

   void attachToView(ViewGroup viewGroup);

   SubtitleTrack getActiveSubtitleTrack();

   void setVideoQuality(String qualityId);

   List getVideoQualities();

   boolean isReady2();

   AdSettings getMetadata();

   VideoQuality getSettings();

   void destroy();

   boolean isInitialized();

   AudioQuality getAbrConfig();

   void reload();

   double getCurrentTime();

   double getDuration();

   double getMaxTimeShift();

   float getPlaybackSpeed();

   MediaSource getSource();

   double getTimeShift();

   int getVolume();

   int getAudioQualityIndex();

   List getSubtitleTracks();

   boolean isLive();

   boolean isPaused();

   boolean isPlaying();

   PlayerConfig getPlayerConfig();

   PlayerEngine getStatistics();

   void setSurface(Surface surface);

   void clearCache();

   void onPause();

   void onResume();

   void onStart();

   void onStop();

   void pause();

   void play();

   AudioTrack getAudioTrack();

   void setSurfaceHolder(SurfaceHolder surfaceHolder);

   void seek(double time);

   void setPlaybackSpeed(float speed);

   void timeShift(double offset);

   AudioQuality getBufferConfig();

   void reset();

   void setAnalyticsKey(String key);

   void setResolution(int width, int height);
}
