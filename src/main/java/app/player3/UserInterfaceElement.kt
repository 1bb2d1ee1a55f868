package app.player3

/**
 * Written for the first commit's caller `BrightcoveAuthTokenFetched`: an event that reaches the
 * player's user interface. It has no members; each event carries its own values.
 */
interface UserInterfaceElement
