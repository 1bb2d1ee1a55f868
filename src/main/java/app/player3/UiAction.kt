package app.player3

/**
 * An action of the player's controls or dialogs (seek, auto-play next, track selector, error
 * dialog, ad mute, control visibility, network status), dispatched to the player screen.
 */
interface UiAction
