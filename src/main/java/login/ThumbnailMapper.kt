package login

/** Builds the thumbnail images of continue-watching items (see app/auth/LoadContinueWatching). */
class ThumbnailMapper
