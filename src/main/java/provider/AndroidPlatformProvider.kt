/*
 * get casts contextProvider's value according to kind: 0 returns the context's assets, 1 a new
 * Handler on the supplied looper on each call, and any other kind the main looper read through
 * ContextHolder, so that kind needs contextProvider to be a ContextHolder.
 */
package provider

import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import app.vmap.VmapParser
import inject.ContextHolder
import inject.Provider2

/**
 * Provides Android platform dependencies by kind: [AssetManager], [Handler]
 * and the main [Looper].
 */
class AndroidPlatformProvider(
    private val dependencyCreator: VmapParser,
    private val contextProvider: Provider2,
    private val kind: Int
) : Provider2 {
    override fun get(): Any? = when (kind) {
        0 -> {
            val context = contextProvider.get() as Context
            context.assets
        }
        1 -> {
            val looper = contextProvider.get() as Looper
            Handler(looper)
        }
        else -> {
            val context = (contextProvider as ContextHolder).value as Context
            context.mainLooper
        }
    }
}
