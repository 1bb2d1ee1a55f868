package app.settings

/** The settings screen's events (SetDownloadOverWifi), handled by SettingsViewModel.processEvent. */
interface TrackerConfig
