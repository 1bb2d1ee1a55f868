/*
 * Rebuilds OfflineContent from a Parcel by first trying readOfflineContent(false). On any
 * exception it rewinds to the saved start and reads again with true, and a failure in that second
 * read propagates to the caller.
 */
package com.bitmovin.player.core.offline

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.offline.OfflineContent
import storage.readOfflineContent

internal object OfflineContentCreator : Parcelable.Creator<OfflineContent> {
    override fun createFromParcel(source: Parcel): OfflineContent {
        // Recorded before the first attempt, because a failed read may already have consumed
        // bytes.
        val dataPosition = source.dataPosition()

        return try {
            source.readOfflineContent(false)
        } catch (e: Exception) {
            // reset the data position so that the data can be read again
            source.setDataPosition(dataPosition)

            source.readOfflineContent(true)
        }
    }

    override fun newArray(size: Int): Array<OfflineContent?> = arrayOfNulls(size)
}
