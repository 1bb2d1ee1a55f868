/*
 * Turns a position discontinuity into a SetActivePeriodIdAction holding the new window's source id
 * and a matcher for its period uid.
 */
package app.player.tracks

import android.util.Pair
import androidx.media3.common.Player
import androidx.media3.exoplayer.analytics.AnalyticsListener
import app.player.actions.SetActivePeriodIdAction
import app.player6.TimelineUtils

internal class PositionDiscontinuityForwarder constructor(private val owner: PlayerEventBridge) : AnalyticsListener {
    override fun onPositionDiscontinuity(
        eventTime: AnalyticsListener.EventTime,
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        // Events with no period uid, or no window at the new media item index, are dropped.
        val periodUid = newPosition.periodUid ?: return

        val window = TimelineUtils.getWindowOrNull(eventTime.currentTimeline, newPosition.mediaItemIndex) ?: return
        // An android.util.Pair uid gets a PairUidMatcher and any other uid an ObjectUidMatcher;
        // reason is ignored.
        owner.store.dispatch(SetActivePeriodIdAction(TimelineUtils.getSourceId(window.mediaItem), if (periodUid is Pair<*, *>) PairUidMatcher(periodUid) else ObjectUidMatcher(periodUid)))
    }
}
