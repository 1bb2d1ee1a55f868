package app1001.common.domain.model

import android.os.Parcelable

sealed class Media : Parcelable {
    abstract val asset: MediaAsset
    abstract val progressInSeconds: Int

    /**
     * Defaults describe a single item with no neighbours; subclasses override to allow navigation.
     */
    open fun hasNext(): Boolean {
        return false
    }

    open fun next(): Media? {
        return null
    }

    open fun previous(): Media? {
        return null
    }
}

/** The media the player plays for [movie]. */
fun createMedia(movie: Movie): Media = MovieMedia(movie)

/** The live media of [program]. */
fun createMedia(program: Program): Media = LiveMedia(program)

/** [episode] of [show], with the show's episodes in season order, so the player goes on to the next one. */
fun createMedia(show: Show, episode: Episode): Media = EpisodeMedia(episode, show.seasons.flatMap { it.episodes })
