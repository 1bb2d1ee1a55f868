package app.hls

/**
 * Outcome of parsing one image media playlist: its thumbnails, or the warning to report.
 */
abstract class WebUiHost
