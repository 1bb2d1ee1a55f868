/*
 * Derives an asset's premium content type from its required package and provider id, together with
 * flags that record which named external source it came from.
 */
package mika.mapping


import app1001.common.domain.model.mika.assets.MikaAssetsItem
import app1001.common.domain.model.subscription.PremiumContentType

internal fun MikaAssetsItem.toPremiumContentType(): PremiumContentType {
    // Each flag is a case-insensitive comparison of externalSource with one fixed name, so at most
    // one can be true; an empty source leaves all of them false.
    val isFreeOsn = externalSource.equals("osn", ignoreCase = true)
    val isFreeStarzPlay = externalSource.equals("starzplay", ignoreCase = true)
    val isTransvision = externalSource.equals("wide", ignoreCase = true)
    val isTod = externalSource.equals("tod", ignoreCase = true)
    val isRoya = externalSource.equals("roya", ignoreCase = true)
    val isYango = externalSource.equals("yango", ignoreCase = true)
    return PremiumContentType.valueFor(
        premiumType = requiredPackage,
        freeOsn = isFreeOsn,
        freeStarz = isFreeStarzPlay,
        isRoya = isRoya,
        isTod = isTod,
        isTransvision = isTransvision,
        isYango = isYango,
        providerId = providerId,
    )
}
