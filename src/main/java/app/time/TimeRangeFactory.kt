package app.time

/**
 * Marker type; it declares no members.
 */
interface TimeRangeFactory
