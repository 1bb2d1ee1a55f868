/*
 * Immutable UI action holding quality tracks; bitmovinTracks defaults to tracks and index to -1.
 */
package app.player3

data class QualitySelection(
    val tracks: List<Any> = emptyList(),
    val bitmovinTracks: List<Any> = tracks,
    val index: Int = -1,
    val showButton: Boolean = false,
    val showDialog: Boolean = false
) : UiActionList()
