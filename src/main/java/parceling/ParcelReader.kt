package parceling

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a parcelable slot with the class-checked reader of API 33 and later; callers use it only
 * from TIRAMISU on and fall back to the untyped reader below that.
 */
object ParcelReader {
    @JvmStatic
    fun readParcelable(parcel: Parcel, loader: ClassLoader?): Parcelable? =
        parcel.readParcelable(loader, Parcelable::class.java)
}
