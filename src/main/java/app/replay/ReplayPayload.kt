/*
 * Wraps pointer positions for Gson serialization, with source always written as 6.
 */
package app.replay

import com.google.gson.annotations.SerializedName

internal class ReplayPayload(
    positions: ArrayList<PointerPosition>,
) {
    @SerializedName("source") private val source: Int = 6
    @SerializedName("positions") private val positions: List<PointerPosition> = positions
}
