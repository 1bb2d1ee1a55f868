package app.util

/** Seconds (possibly fractional) to whole milliseconds. */
fun secondsToMillis(seconds: Double): Long = (seconds * 1000).toLong()
