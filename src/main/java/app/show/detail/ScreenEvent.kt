package app.show.detail

/**
 * Events the show detail screen sends to its view model.
 */
interface ScreenEvent
