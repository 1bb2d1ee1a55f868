package mika.mapping


import app1001.common.domain.model.mika.assets.MikaAssetsItem
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Each flag tests externalSource against one provider key through w_2.d0. More than one flag may
 * be true, and which one wins is settled inside PremiumContentType.valueFor.
 */
internal fun MikaAssetsItem.toPremiumContentType(): PremiumContentType {
    val isFreeOsn = externalSource == "osn"
    val isFreeStarzPlay = externalSource == "starzplay"
    val isTransvision = externalSource == "wide"
    val isTod = externalSource == "tod"
    val isRoya = externalSource == "roya"
    val isYango = externalSource == "yango"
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
