package app1001.common.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.io.Serializable

/**
 * The parent rating of the asset.
 */
@kotlinx.serialization.Serializable
@Parcelize
data class ParentalRating(
    /** Indicates parent rating scheme **/
    val scheme: String = "",
    /** Indicates parent rating more details **/
    val rating: String = ""
) : Parcelable, Serializable
