package app1001.common.domain.model

import app1001.common.domain.model.isp.ContentProviderMetadata

/**
 * Action is a sealed hierarchy of user actions that can be performed on media assets.
 * It models what a user can do in the UI, such as play, download, subscribe, etc.
 */
sealed interface Action {
    /**
     * isEnabled defaults to false, so a Play built without it is disabled until a caller enables
     * it.
     */
    data class Play(
        val asset: MediaAsset?,
        val isEnabled: Boolean = false,
        val requiresLaligaConsent: Boolean = false,
    ) : Action

    /**
     * Like Play, a trailer action is disabled unless isEnabled is passed as true.
     */
    data class PlayTrailer(val asset: MediaAsset?, val isEnabled: Boolean = false) : Action

    data object Login : Action
    data object Subscribe : Action
    data object WatchForFree : Action
    object ComingSoon : Action
    data class Share(val asset: MediaAsset) : Action
    data class Favorite(val asset: MediaAsset?) : Action
    data class SeasonAndEpisode(val asset: MediaAsset?) : Action
    data object OpenTodWorldCupAccess : Action
    data class Download(val asset: MediaAsset) : Action

    /**
     * Action representing an attempt to play external content described by [type].
     */
    data class ExternalContentPlay(val type: ContentProviderMetadata) : Action
    /**
     * Only the asset is carried; the reason play is restricted is not part of this action.
     */
    data class RestrictedContentPlay(val asset: MediaAsset) : Action
}
