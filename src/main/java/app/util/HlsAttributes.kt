package app.util

import app.playback3.Resolution

/**
 * The value of a playlist tag line: the text after the first ':' ("#EXTINF:10.0," gives "10.0,").
 * A line without ':' is returned whole.
 */
fun String.extractValue(): String = substringAfter(':')

/**
 * Parses a "WIDTHxHEIGHT" attribute value such as "1920x1080".
 */
fun String.parseResolution(): Resolution {
    val parts = splitLayout()
    require(parts.size == 2) { "Invalid resolution: $this" }
    return Resolution(parts[0].trim().toInt(), parts[1].trim().toInt())
}

/**
 * Splits a "COLUMNSxROWS" layout value such as "5x4" at the 'x' into its parts.
 */
fun String.splitLayout(): List<String> = split('x', 'X')
