package app.player.tracks

/**
 * A period uid, wrapped so that a source's own uid ([ObjectUidMatcher]) and the playlist
 * timeline's Pair uid ([PairUidMatcher]) never compare equal.
 */
sealed class EpisodeGroup
