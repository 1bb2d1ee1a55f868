/*
 * Each invoke re-runs the branch for its id; nothing is stored between calls. Class lookups touch
 * the class inside try and turn any Throwable into null, or into false for the presence check.
 * Field lookups first read a class through another holder's value, give null when that is null,
 * and otherwise make the found field accessible. The companion keeps one fixed instance per id for
 * callers to invoke.
 */
package app.replay

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.NodeChain
import androidx.compose.ui.platform.AndroidComposeView
import reflection.Reflections

import java.security.MessageDigest
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Supplier of reflective lookups, constants and shared objects; [id] selects which one is produced.
 */
class ReflectionLookup(val id: Int) : () -> Any? {
    /**
     * Ids 4, 20, 22, 24, 26 and 28 build a new object on each call, so sharing one depends on the
     * caller keeping the result.
     */
    override fun invoke(): Any? = when (id) {
        // Touching the companion makes the class load and initialize here, so a failure to do so
        // is caught below and yields null.
        0 -> try {
            AndroidComposeView.Companion
            AndroidComposeView::class.java
        } catch (e: Throwable) {
            null
        }

        1 -> try {
            BackwardsCompatNode::class.java
        } catch (e: Throwable) {
            null
        }

        // Null when the class holder is null or the field is absent; isAccessible lets the private
        // field be read. Ids 12, 15, 21, 23 and 25 follow the same pattern.
        2 -> composeViewClass.value?.let {
            try {
                it.getDeclaredField("element").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
        }

        // This is the Compose Canvas type, given the import, not android.graphics.Canvas.
        3 -> try {
            Canvas::class.java
        } catch (e: Throwable) {
            null
        }

        4 -> AtomicInteger(10)

        5 -> try {
            H0.l::class.java.getDeclaredField("b").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }

        // Unlike the field lookups, this branch and ids 14, 17 and 27 have no try, so whatever
        // Reflections.findMethod does on a missing method decides the result.
        6 -> viewRootClass.value?.let { Reflections.findMethod(it, "getRoot") }

        7 -> "Missing session replay config in remote config"

        // Presence check: true when the companion can be touched, false on any Throwable.
        8 -> try {
            AndroidComposeView.Companion
            true
        } catch (e: Throwable) {
            false
        }

        9 -> "Missing privacy config in remote config"

        10 -> try {
            LayoutNode.Companion
            LayoutNode::class.java
        } catch (e: Throwable) {
            null
        }

        11 -> "Missing sampling config in remote config"

        12 -> layoutNodeClass.value?.let {
            try {
                it.getDeclaredField("_zSortedChildren").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
        }

        13 -> "No longer in low memory state, resuming session replay"

        14 -> layoutNodeClass.value?.let { Reflections.findMethod(it, "getZSortedChildren") }

        15 -> layoutNodeClass.value?.let {
            try {
                it.getDeclaredField("measurePolicy").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
        }

        // The field belongs to Modifier.Node itself, so no class holder is consulted, as is also
        // the case for id 18.
        16 -> try {
            Modifier.Node::class.java.getDeclaredField("child").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }

        17 -> Reflections.findMethod(Modifier.Node::class.java, "getCoordinator\$ui_release")

        18 -> try {
            Modifier.Node::class.java.getDeclaredField("kindSet").apply { isAccessible = true }
        } catch (e: Throwable) {
            null
        }

        19 -> try {
            NodeChain::class.java
        } catch (e: Throwable) {
            null
        }

        // The pool is given a fifth of the maximum heap, truncated to Int; a 512 MiB limit gives
        // 536870912 / 5 = 107374182.
        20 -> BitmapPool((Runtime.getRuntime().maxMemory() / 5).toInt())

        21 -> nodeChainClass.value?.let {
            try {
                it.getDeclaredField("current").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
        }

        22 -> LinkedHashMap<Any?, Any?>()

        23 -> layoutNodeClass.value?.let {
            try {
                it.getDeclaredField("nodes").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
        }

        // Each call starts a new single-thread scheduler, whose thread runs until it is shut down.
        24 -> Executors.newSingleThreadScheduledExecutor()

        25 -> nodeChainClass.value?.let {
            try {
                it.getDeclaredField("head").apply { isAccessible = true }
            } catch (e: Throwable) {
                null
            }
        }

        26 -> ZOrderCache()

        27 -> layoutNodeClass.value?.let { Reflections.findMethod(it, "getOuterCoordinator\$ui_release") }

        // Not caught, so getInstance throwing NoSuchAlgorithmException would reach the caller;
        // each call gives a separate digest.
        28 -> MessageDigest.getInstance("SHA-256")

        else -> try {
            H0.s0_2::class.java
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Holds one ready instance for each id from 0 to 29, so callers pick a lookup by name instead
     * of passing a number.
     */
    companion object {
        @JvmField val COMPOSE_VIEW_CLASS = ReflectionLookup(0)
        @JvmField val BACKWARDS_COMPAT_NODE_CLASS = ReflectionLookup(1)
        @JvmField val ELEMENT_FIELD = ReflectionLookup(2)
        @JvmField val CANVAS_CLASS = ReflectionLookup(3)
        @JvmField val ATOMIC_COUNTER = ReflectionLookup(4)
        @JvmField val OWNER_FIELD = ReflectionLookup(5)
        @JvmField val ROOT_METHOD = ReflectionLookup(6)
        @JvmField val CHILD_FIELD = ReflectionLookup(7)
        @JvmField val COMPOSE_VIEW_PRESENT = ReflectionLookup(8)
        @JvmField val MISSING_PRIVACY_MESSAGE = ReflectionLookup(9)
        @JvmField val LAYOUT_NODE_CLASS = ReflectionLookup(10)
        @JvmField val MISSING_SAMPLING_MESSAGE = ReflectionLookup(11)
        @JvmField val Z_SORTED_CHILDREN_FIELD = ReflectionLookup(12)
        @JvmField val RESUMED_MESSAGE = ReflectionLookup(13)
        @JvmField val GET_Z_SORTED_CHILDREN = ReflectionLookup(14)
        @JvmField val MEASURE_POLICY_FIELD = ReflectionLookup(15)
        @JvmField val CHILD_FIELD_NODE = ReflectionLookup(16)
        @JvmField val GET_COORDINATOR = ReflectionLookup(17)
        @JvmField val KIND_SET_FIELD = ReflectionLookup(18)
        @JvmField val NODE_CHAIN_CLASS = ReflectionLookup(19)
        @JvmField val BITMAP_POOL = ReflectionLookup(20)
        @JvmField val CURRENT_FIELD = ReflectionLookup(21)
        @JvmField val LINKED_MAP = ReflectionLookup(22)
        @JvmField val NODES_FIELD = ReflectionLookup(23)
        @JvmField val EXECUTOR = ReflectionLookup(24)
        @JvmField val HEAD_FIELD = ReflectionLookup(25)
        @JvmField val Z_ORDER_CACHE = ReflectionLookup(26)
        @JvmField val GET_OUTER_COORDINATOR = ReflectionLookup(27)
        @JvmField val SHA256 = ReflectionLookup(28)
        @JvmField val DEFAULT_NODE_CLASS = ReflectionLookup(29)
    }
}
