/*
 * Provides one of two ad objects, chosen by a kind fixed at construction. Kind 0 takes a playback
 * store and an ad coroutine scope from its two providers and a player config from the context
 * holder, and builds an AdsController. Kind 1 takes an Android context from the holder plus a lazy
 * ad player and a view group holder, and builds an AdViewHandler. The public constructors differ
 * only in parameter order, which selects the kind.
 */
package ads.ima

import android.content.Context
import com.bitmovin.player.api.PlayerConfig
import di.ContextHolder
import di.Provider2
import ads.AdViewGroupHolder
import ads.AdViewHandler
import ads.LazyVideoAdPlayer
import app.player.actions.PlaybackStore
import scope.AdCoroutineScope

class AdsFactoryProvider private constructor(
    private val providerKind: Int,
    private val contextHolder: ContextHolder,
    private val firstProvider: Provider2,
    private val secondProvider: Provider2,
) : Provider2 {

    // Constructor for kind 1
    constructor(
        contextHolder: ContextHolder,
        firstProvider: Provider2,
        secondProvider: Provider2,
    ) : this(1, contextHolder, firstProvider, secondProvider)

    // Constructor for kind 0
    constructor(
        firstProvider: Provider2,
        secondProvider: Provider2,
        contextHolder: ContextHolder,
    ) : this(0, contextHolder, firstProvider, secondProvider)

    override fun get(): Any {
        return when (providerKind) {
            0 -> {
                val store = firstProvider.get() as PlaybackStore
                val scope = secondProvider.get() as AdCoroutineScope
                AdsController(store, scope, contextHolder.value as PlayerConfig)
            }
            else -> {
                val context = contextHolder.value as Context
                val lazyVideoAdPlayer = firstProvider.get() as LazyVideoAdPlayer
                val viewGroupHolder = secondProvider.get() as AdViewGroupHolder
                AdViewHandler(context, lazyVideoAdPlayer.getAdPlayer(), viewGroupHolder.getViewGroup2())
            }
        }
    }
}
