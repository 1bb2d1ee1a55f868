/*
 * Wraps the episode being played together with its ordered episode list, so playback can step
 * forward or back by finding the current episode's id in that list and returning a copy pointed at
 * a neighbour. The object is parcelled by hand: the current episode, the list count, each listed
 * episode, then the progress. CREATOR reads the fields back in that same order.
 */
package app1001.common.domain.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class EpisodeMedia(
    override val asset: Episode,
    val episodes: List<Episode>,
    override val progressInSeconds: Int = if (asset.watchedProgress > 0 && asset.watchedProgress < 1) {
        asset.progressInSeconds
    } else {
        0
    }
) : Media() {

    override fun next(): EpisodeMedia? {
        val index = episodes.indexOfFirst { it.id == asset.id }
        // A current episode that is absent from the list has no successor.
        if (index == -1) return null
        val nextIndex = index + 1
        return if (nextIndex < episodes.size) {
            // The next episode always starts from the beginning.
            copy(asset = episodes[nextIndex], progressInSeconds = 0)
        } else {
            null
        }
    }

    override fun hasNext(): Boolean {
        val index = episodes.indexOfFirst { it.id == asset.id }
        return index != -1 && (index + 1) < episodes.size
    }

    override fun previous(): EpisodeMedia? {
        val index = episodes.indexOfFirst { it.id == asset.id }
        // An index of 0 (first episode) or -1 (not found) yields no previous episode.
        if (index <= 0) return null
        val nextIndex = index - 1
        return if (nextIndex >= 0) {
            copy(asset = episodes[nextIndex])
        } else {
            null
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        asset.writeToParcel(dest, flags)
        // Episodes are stored as a count followed by each episode's own parcel data.
        dest.writeInt(episodes.size)
        for (episode in episodes) {
            episode.writeToParcel(dest, flags)
        }
        dest.writeInt(progressInSeconds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EpisodeMedia> {
            override fun createFromParcel(source: Parcel): EpisodeMedia {
                return EpisodeMedia(
                    asset = parcelableCreator<Episode>().createFromParcel(source),
                    episodes = source.readInt().let { size ->
                        ArrayList<Episode>(size).also { list ->
                            repeat(size) { list.add(parcelableCreator<Episode>().createFromParcel(source)) }
                        }
                    },
                    progressInSeconds = source.readInt()
                )
            }

            override fun newArray(size: Int): Array<EpisodeMedia?> {
                return arrayOfNulls(size)
            }
        }
    }

}
