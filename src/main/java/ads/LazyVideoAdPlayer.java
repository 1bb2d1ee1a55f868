/*
 * Builds a separate ad player only when first asked and reuses it until disposal. Creation derives
 * playback and tweaks configuration from the main PlayerConfig, wraps the created player in a
 * PlayerDelegate, copies volume and mute from the store, and adds the AdMapper to the delegate's
 * listeners. dispose destroys the player and clears the reference, so the next getOrCreatePlayer
 * call builds a new one.
 */
package ads;

import bootstrap.ErrorReporter;

import android.content.Context;

import app.player.actions.Store;

import app.player2.PlayerDelegate;

import lifecycle.Disposable;

import com.bitmovin.player.api.PlaybackConfig;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.TweaksConfig;

import collect.SetOps;

import java.util.Set;

import volume.Volume;

// Creates the ad player on first use and releases it on dispose.
public final class LazyVideoAdPlayer implements Disposable {

    /**
     * Null until the first getOrCreatePlayer call, and null again after dispose.
     */
    public PlayerDelegate player;
    public final Context context;
    public final PlayerConfig config;
    public final Store analyticsSource;
    public final AdMapper listener;

    /**
     * Returns the cached player when present, so configuration, volume and listener setup run once
     * per created player.
     */
    public final PlayerDelegate getOrCreatePlayer() {
        PlayerDelegate bitmovinPlayer = this.player;
        if (bitmovinPlayer == null) {
            PlayerConfig playerConfig2 = this.config;
            // From the main config only playerConfig2.c.f feeds the playback config and
            // playerConfig2.j.j the tweaks config; every other tweak argument is a fixed literal.
            PlaybackConfig basePlaybackConfig = new PlaybackConfig(playerConfig2.c.f, 8159);

            TweaksConfig tweaksConfig = new TweaksConfig(
                    0.0d,
                    false,
                    null,
                    false,
                    false,
                    false,
                    null,
                    false,
                    playerConfig2.j.j,
                    false,
                    false,
                    null,
                    null,
                    false,
                    false,
                    null,
                    null,
                    null,
                    false,
                    false,
                    null,
                    false,
                    null,
                    false,
                    false,
                    null,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    -257,
                    1);
            PlayerConfig adPlayerConfig = new PlayerConfig(null, basePlaybackConfig, tweaksConfig,
                    1531);
            bitmovinPlayer = new PlayerDelegate(ErrorReporter.createPlayer(this.context,
                    adPlayerConfig, true));

            // Apply the current volume state to the new player.
            bitmovinPlayer.setVolume(((Volume) this.analyticsSource.getDispatcher().volumeStore.flow.getValue()).level);
            // Volume level and mute are read from the store only here, at creation; later store
            // changes are not applied by this class. Mute comes after the level, so a muted state
            // still leaves the stored level set.
            if (((Volume) this.analyticsSource.getDispatcher().volumeStore.flow.getValue()).muted) {
                bitmovinPlayer.mute();
            }

            // The listener set is reassigned to the result of SetOps.plus with the AdMapper
            // included.
            bitmovinPlayer.listeners = SetOps.plus((Set) bitmovinPlayer.listeners, this.listener);

            // Cached only after setup finishes, so an exception during setup leaves player null
            // and the next call tries again.
            this.player = bitmovinPlayer;
        }
        return bitmovinPlayer;
    }

    @Override // lifecycle.Disposable
    public final void dispose() {
        PlayerDelegate bitmovinPlayer = this.player;
        if (bitmovinPlayer != null) {
            // destroy is skipped when no player was created and the reference is cleared either
            // way, so a second dispose destroys nothing.
            bitmovinPlayer.destroy();
        }
        this.player = null;
    }

    public LazyVideoAdPlayer(Context context2, PlayerConfig playerConfig,
            Store store,
            AdMapper adMapper) {
        this.context = context2;
        this.config = playerConfig;
        this.analyticsSource = store;
        this.listener = adMapper;
    }
}
