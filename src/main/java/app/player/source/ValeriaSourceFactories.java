/*
 * Returns the Valeria progressive media source factory. It first checks by reflection that the
 * plugin class can be loaded, and throws PluginNotFoundException if it cannot.
 */
package app.player.source;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import com.bitmovin.player.valeria.internal.ValeriaFactory;

import errors.PluginNotFoundException;

import kotlin.Result;
import kotlin.ResultKt;

import viewmodel.Defaults;

public abstract class ValeriaSourceFactories {
    public static final ProgressiveMediaSource.Factory createValeriaSourceFactory() {
        Object pluginClass;
        // The Valeria plugin is optional; its class is looked up to see whether it is bundled.
        try {
            pluginClass = Class.forName("com.bitmovin.player.valeria.internal.ValeriaFactory");
        } catch (Throwable th) {
            // Any Throwable, not only ClassNotFoundException, is captured as a failure result and
            // so ends in the exception below.
            pluginClass = ResultKt.createFailure(th);
        }
        if (pluginClass instanceof Result.Failure) {
            throw new PluginNotFoundException("RTP stream can not be played, required plugin not found.");
        }
        Object defaultState = Defaults.defaultState;
        // Reached only after the class lookup has succeeded.
        return ValeriaFactory.getValeriaMediaSourceFactory();
    }
}
