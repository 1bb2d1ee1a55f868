package app.api

/**
 * One-off effect of a content screen's view model towards the player; [OpenPlayerEffect] asks the
 * screen to open the player for a media.
 */
interface PlayerEffect
