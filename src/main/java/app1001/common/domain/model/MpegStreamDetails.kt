package app1001.common.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes instead of failing.
 */
@Serializable
@Parcelize
data class MpegStreamDetails(
    val streamingUrl: String = "",
    /** The stream URL of the media to be streamed **/
    val streamUrl: String = "",
    /** The stream url of the media to be streamed (DASH media) **/
    val dash: String = "",
    /** The value that identifies the protection scheme **/
    val protectionScheme: String = "",
    val pid: String = "",
    val drm: DRMStreamingDetails = DRMStreamingDetails()
) : Parcelable
