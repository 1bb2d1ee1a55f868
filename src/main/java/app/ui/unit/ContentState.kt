package app.ui.unit

/** A cast navigation error the main screen shows as a dialog: geoblocked or unavailable content. */
sealed interface ContentState

data object Geoblocked : ContentState

data object ContentUnavailable : ContentState
