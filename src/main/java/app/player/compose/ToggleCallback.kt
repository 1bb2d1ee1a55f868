/*
 * One-argument callback that sends a player action to the state's event dispatcher. Kind 0 takes a
 * Boolean for auto-play-next, and any other kind takes a Number, converted to Float, as the seek
 * target.
 */
package app.player.compose

import kotlin.jvm.functions.Function1 as ValueCallback2
import app.player3.PlayerEventDispatcher
import app.player3.SeekToAction
import app.player3.ToggleAutoPlayNextAction
import playerstate.MatchScheduleState
import kotlin.jvm.internal.Lambda

class ToggleCallback(
    val dispatcher: MatchScheduleState,
    val kind: Int
) : ValueCallback2,
    Lambda<Unit>(1) {
    override fun invoke(p1: Any?) { when (kind) {
        0 -> (dispatcher.eventDispatcher as PlayerEventDispatcher).invoke(
            ToggleAutoPlayNextAction(p1 as Boolean)
        )
        else -> (dispatcher.eventDispatcher as PlayerEventDispatcher).invoke(
            SeekToAction((p1 as Number).toFloat())
        )
    } }
}
