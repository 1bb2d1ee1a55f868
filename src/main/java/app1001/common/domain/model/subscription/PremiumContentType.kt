/*
 * Describes what an asset needs to play: a package number, where 0 means free, and a partner key
 * matched without regard to case. The provider predicates feed isThirdPartyContent and
 * thirdPartyContentType, and valueFor builds an instance from separate partner flags. The class
 * parcels its two fields by hand, packageType before subContentProvider.
 */
package app1001.common.domain.model.subscription

import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.isp.ContentProviderType
import kotlinx.serialization.Serializable

/**
 * What an asset requires to play: the package bits in packageType (0 is free) and, for content
 * from a partner, the provider key it comes from (e.g. "osn", "tod", "yango", "starzplay").
 */
@Serializable
data class PremiumContentType(
    val packageType: Int = 0,
    val subContentProvider: String = "",
) : Parcelable, java.io.Serializable {

    /**
     * Delegates to the top-level isFree, so only 0 counts as free; any other value, negative ones
     * included, needs a package.
     */
    val isFree: Boolean
        get() = isFree(packageType)

    fun isOsn(): Boolean = isProvider(PROVIDER_OSN)

    fun isStarzplay(): Boolean = isProvider(PROVIDER_STARZPLAY)

    fun isWide(): Boolean = isProvider(PROVIDER_WIDE)

    fun isTod(): Boolean = isProvider(PROVIDER_TOD)

    fun isRoya(): Boolean = isProvider(PROVIDER_ROYA)

    fun isYango(): Boolean = isProvider(PROVIDER_YANGO)

    fun isRotana(): Boolean = isProvider(PROVIDER_ROTANA)

    fun isOneThousandOne(): Boolean = isProvider(PROVIDER_1001)

    fun isAlsharqiya(): Boolean = isProvider(PROVIDER_ALSHARQIYA)

    fun isLaliga(): Boolean = isProvider(PROVIDER_LALIGA)

    /**
     * Content that plays in a partner's own app: OSN, Yango and TOD.
     */
    fun isThirdPartyContent(): Boolean = thirdPartyContentType() != ContentProviderType.None

    /**
     * Each key is a different string, so at most one branch can match; any other key, "starzplay"
     * for instance, maps to None.
     */
    fun thirdPartyContentType(): ContentProviderType = when {
        isOsn() -> ContentProviderType.OSN
        isYango() -> ContentProviderType.YANGO
        isTod() -> ContentProviderType.TOD
        else -> ContentProviderType.None
    }

    /**
     * Using equals with ignoreCase means "TOD" or "Tod" also match; an empty key matches none of
     * the provider constants.
     */
    private fun isProvider(key: String): Boolean = subContentProvider.equals(key, ignoreCase = true)

    /**
     * The order must match CREATOR: packageType, then subContentProvider.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(packageType)
        parcel.writeString(subContentProvider)
    }

    override fun describeContents(): Int = 0

    companion object {
        const val PROVIDER_OSN = "osn"
        const val PROVIDER_STARZPLAY = "starzplay"
        const val PROVIDER_WIDE = "wide"
        const val PROVIDER_TOD = "tod"
        const val PROVIDER_ROYA = "roya"
        const val PROVIDER_YANGO = "yango"
        const val PROVIDER_ROTANA = "rotana"
        const val PROVIDER_1001 = "1001"
        const val PROVIDER_ALSHARQIYA = "alsharqiya"
        const val PROVIDER_LALIGA = "laliga"

        @JvmField
        val CREATOR = object : Parcelable.Creator<PremiumContentType> {
            // readString()!! throws NullPointerException if the provider slot holds null.
            override fun createFromParcel(parcel: Parcel): PremiumContentType =
                PremiumContentType(
                    packageType = parcel.readInt(),
                    subContentProvider = parcel.readString()!!,
                )

            override fun newArray(size: Int): Array<PremiumContentType?> = arrayOfNulls(size)
        }

        /**
         * Package 0 with an empty provider, which isFree reports as free and which no provider
         * check matches.
         */
        fun free(): PremiumContentType = PremiumContentType()

        @Suppress("FunctionName")
        fun Free(): PremiumContentType = free()

        /**
         * The partner flags are checked in the order given; the first one set names the provider,
         * otherwise providerId does.
         */
        fun valueFor(
            premiumType: Int,
            freeOsn: Boolean,
            freeStarz: Boolean,
            isRoya: Boolean,
            isTod: Boolean,
            isTransvision: Boolean,
            isYango: Boolean,
            providerId: String,
        ): PremiumContentType {
            // For example, freeOsn false, freeStarz true and isTod true give "starzplay", while
            // all flags false keep providerId as given. isTransvision maps to the "wide" key.
            val provider = when {
                freeOsn -> PROVIDER_OSN
                freeStarz -> PROVIDER_STARZPLAY
                isRoya -> PROVIDER_ROYA
                isTod -> PROVIDER_TOD
                isTransvision -> PROVIDER_WIDE
                isYango -> PROVIDER_YANGO
                else -> providerId
            }
            return PremiumContentType(packageType = premiumType, subContentProvider = provider)
        }
    }
}

/**
 * Package type 0 (and a user subscription type 0) means free.
 */
fun isFree(packageType: Int): Boolean = packageType == 0

/**
 * The name lookup is left to PackageNameMapper.nameFor; only the number is passed.
 */
fun packageName(packageType: Int): String = PackageNameMapper.nameFor(packageType)
