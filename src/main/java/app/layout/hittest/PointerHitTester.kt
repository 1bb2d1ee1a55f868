package app.layout.hittest

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import app.core2.TaggedHolder
import app.settings2.OffsetUtils
import delegate.ActivityDelegate
import hitresult.HitTestResult
import sparse.MutableVector
import sparse.NodeCache

/**
 * The stateful hit test controller class. It is used to perform hit tests.
 */
class PointerHitTester(
    /**
     * The node on which we perform hit testing.
     */
    val node: LayoutNode
) {
    /**
     * Guards against re-entry: while true, hitTest returns 0 and reset does nothing.
     */
    var busy = false
    val state: NodeState = NodeState().also {
        it.coordinates = node.coordinates
        it.renderer = VrRendererHolder()
        it.cache = NodeCache(10)
    }
    val hitTester: TaggedHolder = TaggedHolder(2)
    val hitTestResult = HitTestResult()

    /**
     * Call this for every pointer event.
     *
     * @return 0 while a hit test is already running; otherwise bit 0 is set when the event was
     * dispatched and bit 1 when a moved entry was consumed.
     */
    fun hitTest(modifiers: ActivityDelegate, view: AndroidComposeView, isCancelling: Boolean): Int =
        if (busy) {
            // A nested call leaves the snapshot, the state and the result untouched.
            0
        } else {
            try {
                // Set inside the try so the finally clears it even if a step below throws.
                busy = true

                val snapshot = hitTester.buildSnapshot(modifiers, view)

                val entries = snapshot.entries as MutableVector<*>

                // The tree counts as clean when no entry is down now and none was down before.
                var clean = true
                for (i in 0 until entries.size()) {
                    val entry = entries.valueAt(i) as PointerEntry
                    // A single entry that is down now or was down before is enough to mark the
                    // tree as not clean.
                    if (entry.isDown || entry.wasDown) {
                        clean = false
                        break
                    }
                }

                for (i in 0 until entries.size()) {
                    val entry = entries.valueAt(i) as PointerEntry
                    // In a clean tree every entry is hit-tested; otherwise only entries flagged
                    // isMinMotion are.
                    if (clean || entry.isMinMotion) {
                        node.hitTest(
                            entry.offset,
                            hitTestResult,
                            entry.type
                        )

                        if (!hitTestResult.values.isEmpty()) {
                            state.addPath(
                                entry.nodes,
                                hitTestResult,
                                entry.isMinMotion
                            )
                            // The result is shared across entries, so it is emptied before the
                            // next entry is tested.
                            hitTestResult.clear()
                        }
                    }
                }

                val result = state.dispatch(snapshot, isCancelling)

                var needsFocus = false
                // Only an incomplete snapshot checks for a consumed entry that has moved.
                if (!snapshot.complete) {
                    for (i in 0 until entries.size()) {
                        val entry = entries.valueAt(i) as PointerEntry
                        // A zero packed delta means the entry has not moved; a moved entry must
                        // also be consumed.
                        if (!OffsetUtils.areEqual(entry.positionDelta(true), 0L) && entry.isConsumed()) {
                            needsFocus = true
                            break
                        }
                    }
                }

                (if (result) 1 else 0) or ((if (needsFocus) 1 else 0) shl 1)
            } finally {
                busy = false
            }
        }

    /**
     * Clears the recorded entries and cancels every tracked node, unless a hit test is running.
     */
    fun reset() {
        // Skipped during a hit test so the tracked nodes are not cancelled mid-dispatch.
        if (!busy) {
            (hitTester.changes as MutableVector<*>).clear()
            val children = (state.renderer as VrRendererHolder).children
            val content = children.content
            val size = children.size
            // Each tracked node is cancelled before the list is cleared.
            for (i in 0 until size) {
                (content[i] as HitNode).cancel()
            }
            (state.renderer as VrRendererHolder).children.clear()
        }
    }
}
