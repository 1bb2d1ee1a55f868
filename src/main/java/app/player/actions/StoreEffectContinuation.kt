/*
 * Adapts a StoreEffect into a suspend callback that takes a LoadingState, ignores it, and runs the
 * effect.
 */
package app.player.actions

import app.player.effects.StoreEffect
import app.player.source.LoadingState

class StoreEffectContinuation(private val effect: StoreEffect) {
  suspend operator fun invoke(state: LoadingState) {
    effect()
  }
}
