/*
 * Zero-argument callback that maps its integer kind to a fixed player action and sends it to the
 * state's event dispatcher: 0 to 4 select play, pause, stop, mute and unmute, and any other value
 * selects skip.
 */
package app.player.compose

import kotlin.jvm.functions.Function0 as Action2
import playerevents.MuteAction
import playerevents.PauseAction
import playerevents.PlayAction
import app.player3.PlayerEventDispatcher
import playerevents.SkipAction
import playerevents.StopAction
import playerevents.UnmuteAction
import playerstate.MatchScheduleState
import kotlin.jvm.internal.Lambda

class ActionCallback(
    val dispatcher: MatchScheduleState,
    val kind: Int
) : Action2,
    Lambda<Unit>(0) {
    /**
     * The dispatcher is cast on every call, so a dispatcher of another type fails only when the
     * callback runs.
     */
    override fun invoke() { (dispatcher.eventDispatcher as PlayerEventDispatcher).invoke(
        when (kind) {
            0 -> PlayAction
            1 -> PauseAction
            2 -> StopAction
            3 -> MuteAction
            4 -> UnmuteAction
            else -> SkipAction
        }
    ) }
}
