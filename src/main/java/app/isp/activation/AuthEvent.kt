package app.isp.activation

/**
 * An event the main screen handles after sign-in state is known (e.g. [OpenHowToWatch]).
 */
interface AuthEvent
