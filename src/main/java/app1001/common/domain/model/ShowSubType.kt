package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Kind of show; the API names it in assetTypeExternal ("TV Show" or "Series").
 */
enum class ShowSubType : Parcelable {
    TV_SHOW,
    SERIES,
    ;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val TV_SHOW_TYPE = "TV Show"
        private const val SERIES_TYPE = "Series"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowSubType> {
            override fun createFromParcel(parcel: Parcel): ShowSubType = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<ShowSubType?> = arrayOfNulls(size)
        }

        /**
         * Only "TV Show" gives TV_SHOW; every other type, "Series" and "Serie" included, is SERIES.
         */
        fun getSubtype(assetType: String?): ShowSubType =
            if (assetType == TV_SHOW_TYPE) TV_SHOW else SERIES

        fun encodeSubtype(subType: ShowSubType): String = when (subType) {
            TV_SHOW -> TV_SHOW_TYPE
            SERIES -> SERIES_TYPE
        }
    }
}
