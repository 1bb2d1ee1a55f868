package navigation

/**
 * The app-wide navigator handed to the launcher activity; one instance per application.
 */
class ScreenNavigation
