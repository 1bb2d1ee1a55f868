// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.media.subtitle

/** A subtitle cue: its time span in seconds and its text. */
class Cue(val start: Double, val end: Double, val styledText: CharSequence?)
