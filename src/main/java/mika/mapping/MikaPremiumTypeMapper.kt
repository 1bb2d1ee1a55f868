package mika.mapping

import Me.w_2

import app1001.common.domain.model.mika.assets.MikaAssetsItem
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Each flag tests externalSource against one provider key through w_2.d0. More than one flag may
 * be true, and which one wins is settled inside PremiumContentType.valueFor.
 */
internal fun MikaAssetsItem.toPremiumContentType(): PremiumContentType {
    val isFreeOsn = w_2.d0(externalSource, "osn")
    val isFreeStarzPlay = w_2.d0(externalSource, "starzplay")
    val isTransvision = w_2.d0(externalSource, "wide")
    val isTod = w_2.d0(externalSource, "tod")
    val isRoya = w_2.d0(externalSource, "roya")
    val isYango = w_2.d0(externalSource, "yango")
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
