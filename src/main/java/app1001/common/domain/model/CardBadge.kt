/*
 * Maps a card's live status and playability to exactly one badge variant.
 */
package app1001.common.domain.model

sealed interface CardBadge {

    data class Live(val showPremiumCrown: Boolean) : CardBadge

    data object ComingSoon : CardBadge

    data object None : CardBadge

    data object Premium : CardBadge
}

fun cardBadgeFor(
    liveStatus: LiveStatus,
    isContentFree: Boolean,
    canPlay: Boolean
): CardBadge = when (liveStatus) {
    // The crown shows only for paid content the viewer cannot play, e.g. isContentFree=false,
    // canPlay=false.
    LiveStatus.LIVE_ACTIVE -> CardBadge.Live(showPremiumCrown = !isContentFree && !canPlay)
    LiveStatus.LIVE_DISABLE -> CardBadge.ComingSoon
    LiveStatus.NONE -> if (canPlay) CardBadge.None else CardBadge.Premium
}
