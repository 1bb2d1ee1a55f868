/*
 * Names a media asset's provider: a matching premium content type gives a fixed name, otherwise
 * the asset's non-blank provider, else "Unknown".
 */
package app.media2

import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType

// Moved out, unchanged, of the R8-merged app/media2/MediaAssetUtils.kt (the details view models report it).

internal fun MediaAsset.getProviderName(premiumContentType: PremiumContentType?) = premiumContentType?.run {
    // The first true check wins, so third-party content reports its type name.
    when {
        isThirdPartyContent() -> thirdPartyContentType().name
        isStarzplay() -> "Starzplay"
        isWide() -> "Wide"
        isRotana() -> "Rotana"
        isOneThousandOne() -> "1001"
        isAlsharqiya() -> "Al Sharqiya"
        isLaliga() -> "Laliga"
        else -> provider.takeIf { !it.isNullOrBlank() } ?: "Unknown"
    }
} ?: provider.takeIf { !it.isNullOrBlank() } ?: "Unknown"
