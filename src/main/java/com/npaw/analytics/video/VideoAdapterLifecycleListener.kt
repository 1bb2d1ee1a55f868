package com.npaw.analytics.video

import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.player.PlayerAdapter

/**
 * Every callback has an empty default, so subclasses override only the ones they need.
 */
abstract class VideoAdapterLifecycleListener {
    /**
     * Called after the VideoAdapter object is created.
     */
    open fun onVideoAdapterCreated(videoAdapter: VideoAdapter) {}

    /**
     * Called before the VideoAdapter starts its lifecycle.
     */
    open fun onVideoAdapterPreStarted(videoAdapter: VideoAdapter) {}

    /**
     * Called after the VideoAdapter starts its lifecycle.
     */
    open fun onVideoAdapterPostStarted(videoAdapter: VideoAdapter) {}

    /**
     * Called before the VideoAdapter stops its lifecycle.
     */
    open fun onVideoAdapterPreStop(videoAdapter: VideoAdapter) {}

    /**
     * Called after the VideoAdapter stops its lifecycle.
     */
    open fun onVideoAdapterPostStop(videoAdapter: VideoAdapter) {}

    /**
     * Called before the VideoAdapter is destroyed.
     */
    open fun onVideoAdapterPreDestroyed(videoAdapter: VideoAdapter) {}

    /**
     * Called after the VideoAdapter is destroyed.
     */
    open fun onVideoAdapterPostDestroyed(videoAdapter: VideoAdapter) {}

    /**
     * Called before a PlayerAdapter is registered with the VideoAdapter
     * @param prevPlayerAdapter The previously registered PlayerAdapter object, or null if there
     * wasn't one
     * @param newPlayerAdapter The PlayerAdapter object about to be registered
     */
    open fun onPlayerAdapterPreRegister(
        videoAdapter: VideoAdapter,
        prevPlayerAdapter: PlayerAdapter<*>?,
        newPlayerAdapter: PlayerAdapter<*>?
    ) {
    }

    /**
     * Called after a PlayerAdapter is registered with the VideoAdapter
     * @param prevPlayerAdapter The previously registered PlayerAdapter object, or null if there
     * wasn't one
     * @param newPlayerAdapter The PlayerAdapter object that has just been registered
     */
    open fun onPlayerAdapterPostRegister(
        videoAdapter: VideoAdapter,
        prevPlayerAdapter: PlayerAdapter<*>?,
        newPlayerAdapter: PlayerAdapter<*>?
    ) {
    }

    /**
     * Called before a AdAdapter is registered with the VideoAdapter
     * @param prevAdAdapter The previously registered AdAdapter object, or null if there wasn't one
     * @param newAdAdapter The AdAdapter object about to be registered
     */
    open fun onAdAdapterPreRegister(
        videoAdapter: VideoAdapter,
        prevAdAdapter: AdAdapter<*>?,
        newAdAdapter: AdAdapter<*>?
    ) {
    }

    /**
     * Called after a AdAdapter is registered with the VideoAdapter
     * @param prevAdAdapter The previously registered AdAdapter object, or null if there wasn't one
     * @param newAdAdapter The AdAdapter object that has just been registered
     */
    open fun onAdAdapterPostRegister(
        videoAdapter: VideoAdapter,
        prevAdAdapter: AdAdapter<*>?,
        newAdAdapter: AdAdapter<*>?
    ) {
    }
}
