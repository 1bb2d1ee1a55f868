/*
 * Wraps a single PlayerCoroutineScope, imported under that alias, in a holder.
 */
package app.playback4

import viewmodel.LayoutHolder as PlayerCoroutineScope

internal class CoroutineScopeHolder(val coroutineScope: PlayerCoroutineScope)
