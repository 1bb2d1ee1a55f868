/*
 * Holds the subtitle tracks, the selected index and the button and dialog visibility;
 * bitmovinTracks defaults to the same list as tracks.
 */
package app.player3

data class SubtitleSelection(
    val tracks: List<Any> = emptyList(), val bitmovinTracks: List<Any> = tracks, val index: Int = 0,
    val showButton: Boolean = false, val showDialog: Boolean = false
) : UiActionList()
