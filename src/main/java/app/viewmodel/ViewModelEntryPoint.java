package app.viewmodel;

/**
 * Marker entry point looked up on an activity to reach the view model map and component.
 */
interface ViewModelEntryPoint {
}
