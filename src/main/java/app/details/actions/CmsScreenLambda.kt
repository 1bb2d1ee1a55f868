/*
 * Packs one of three unrelated callbacks into a single one-argument function whose kind number
 * chooses which body runs. Kind 0 fills a lazy list scope with four fixed detail items and then
 * the caller's own items. Kind 1 adds one keyed item per container held by the view model. Kind 2
 * runs a frame: optional animation work, then repeated recomposition and inserts until nothing is
 * pending, then apply steps, then resets. Every constructor stores its arguments in nine untyped
 * fields, and invoke casts them back by position, so each constructor's field order must match the
 * casts in its branch.
 */
package app.details.actions

import androidx.compose.foundation.lazy.LazyListState as H_2
import androidx.compose.foundation.lazy.LazyItemScope as y_2
import androidx.compose.runtime.MutableState as W_2
import W.o0_2
import W.p0_2
import W.u_2
import android.os.Trace
import androidx.compose.ui.Modifier
import app.cms.ui.HomeViewModel
import app.cms.ui.ModuleItemLambda
import app.items.SlotItemLambda
import app.modules.ViewStateFlow
import app1001.common.domain.model.cms.Container
import e0.b_2
import java.util.Arrays
import kotlin.jvm.internal.Lambda
import s.J_2

/**
 * All three public constructors delegate here; a field cast to the wrong type in invoke fails with
 * a ClassCastException only when the lambda runs, not when it is built.
 */
class CmsScreenLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val quaternary: Any?,
    @JvmField val quinary: Any?,
    @JvmField val senary: Any?,
    @JvmField val septenary: Any?,
    @JvmField val octary: Any?,
    @JvmField val nonary: Any?
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Stores secondHandler before the view model, so primary is secondHandler and tertiary is
     * firstHandler; invoke passes tertiary, primary, quaternary, so ModuleItemLambda still
     * receives firstHandler, secondHandler, thirdHandler in that order.
     */
    constructor(
        viewModel: HomeViewModel,
        firstHandler: Function1<*, *>,
        secondHandler: Function1<*, *>,
        thirdHandler: Function1<*, *>,
        itemContent: Function2<*, *, *>,
        onAction: Function0<*>,
        trailingContent: Function2<*, *, *>,
        numberState: W_2,
        baseImageUrlState: W_2
    ) : this(
        1,
        secondHandler,
        viewModel,
        firstHandler,
        thirdHandler,
        itemContent,
        onAction,
        trailingContent,
        numberState,
        baseImageUrlState
    )

    /**
     * Keeps its arguments in declared order, so the frame branch reads primary as the recomposer
     * and nonary as the change set.
     */
    constructor(
        recomposer: p0_2,
        modifiedValues: J_2,
        recomposed: J_2,
        toRecompose: List<*>,
        toInsert: List<*>,
        inserted: J_2,
        toApply: List<*>,
        applied: J_2,
        changes: Set<*>
    ) : this(
        2,
        recomposer,
        modifiedValues,
        recomposed,
        toRecompose,
        toInsert,
        inserted,
        toApply,
        applied,
        changes
    )

    /**
     * Moves modifier to the last field, nonary, and puts the three header slots in tertiary to
     * quinary and the buttons, info and description slots in senary to octary.
     */
    constructor(
        content: Function2<*, *, *>,
        state: H_2,
        headerMain: b_2,
        modifier: Modifier,
        headerLeading: b_2,
        headerTrailing: b_2,
        buttons: b_2,
        info: b_2,
        description: b_2
    ) : this(
        0,
        content,
        state,
        headerMain,
        headerLeading,
        headerTrailing,
        buttons,
        info,
        description,
        modifier
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Only 0 and 1 are matched, so kind 2 and any other value reach the frame branch.
        when (kind) {
            0 -> {
                // Fixed items of the details list, followed by the caller's own items
                val scope = p1 as y_2
                val headerMain = tertiary as b_2
                val headerLeading = quaternary as b_2
                val headerTrailing = quinary as b_2
                val modifier = nonary as Modifier
                val header = HeaderItemLambda(headerMain, modifier, headerLeading, headerTrailing)
                // Each fixed item gets its own string key, and the keys must stay distinct from
                // those the caller's content adds to the same scope.
                y_2.a(scope, "header", b_2(681759636, header, true), 2)
                val buttons = senary as b_2
                val buttonsItem = SlotItemLambda(buttons, 2)
                y_2.a(scope, "buttons", b_2(-164453379, buttonsItem, true), 2)
                val info = septenary as b_2
                val infoItem = SlotItemLambda(info, 3)
                y_2.a(scope, "info", b_2(-282090148, infoItem, true), 2)
                val description = octary as b_2
                val descriptionItem = SlotItemLambda(description, 4)
                // The caller's content runs after the four fixed items, so its items come after
                // them in the list; it gets the same scope plus the list state from secondary.
                y_2.a(scope, "description", b_2(-399726917, descriptionItem, true), 2)

                (primary as Function2<y_2, H_2, *>).invoke(scope, secondary as H_2)
            }
            1 -> {
                // One lazy item per CMS container
                val scope = p1 as y_2
                // The map is read each time the lambda runs, and items are added in its iteration
                // order.
                val containerStates = (secondary as HomeViewModel).containerStates
                // Both state values are read once per invocation and shared by every item; a value
                // that is not a Number or not a String fails the cast.
                val number = ((octary as W_2).value as Number).toInt()
                val baseImageUrl = (nonary as W_2).value as String

                for ((index, entry) in containerStates.entries.withIndex()) {
                    val container = entry.key as Container
                    val viewStateFlow = entry.value as ViewStateFlow
                    // Index 2, title "News" and query "top" give "2_News_top"; the index prefix
                    // keeps keys distinct even when two containers share a title and query.
                    val uniqueKey = "${index}_${container.title}_${container.query}"
                    val itemContent = ModuleItemLambda(
                        quinary as Function2<*, *, *>,
                        index,
                        viewStateFlow,
                        tertiary as Function1<*, *>,
                        primary as Function1<*, *>,
                        quaternary as Function1<*, *>,
                        senary as Function0<*>,
                        number,
                        baseImageUrl,
                        septenary as Function2<*, *, *>
                    )
                    y_2.a(scope, uniqueKey, b_2(-1959566453, itemContent, true), 2)
                }
            }
            else -> {
                // Per-frame work of the recomposer loop
                val frameTime = (p1 as Number).toLong()
                val recomposer = primary as p0_2
                // v() is called while holding recomposer.b, and only its result decides whether
                // the animation step runs.
                val hasFrameWork = synchronized(recomposer.b) {
                    recomposer.v()
                }
                if (hasFrameWork) {
                    Trace.beginSection("Recomposer:animation")
                    try {
                        // The frame time received as p1 is passed on here.
                        recomposer.a.a(frameTime)
                        // A null value of g0.l.i.h counts as nothing pending, so g0.l.a() runs
                        // only when it is present and h() holds.
                        val hasPendingChanges = synchronized(g0.l.b) {
                            val modified = g0.l.i.h
                            modified != null && modified.h()
                        }
                        if (hasPendingChanges) {
                            g0.l.a()
                        }
                    } finally {
                        // Ending the section in finally keeps trace sections balanced even when
                        // the animation step throws.
                        Trace.endSection()
                    }
                }

                // These collections come from the kind-2 constructor and are filled and cleared
                // inside this run, both on the normal path and on every failure path.
                val modifiedValues = secondary as J_2
                val recomposed = tertiary as J_2
                val toRecompose = quaternary as MutableList<Any?>
                val toInsert = quinary as MutableList<Any?>
                val inserted = senary as J_2
                val toApply = septenary as MutableList<Any?>
                val applied = octary as J_2
                val changes = nonary as Set<*>

                Trace.beginSection("Recomposer:recompose")
                try {
                    p0_2.r(recomposer)
                    // Copying entries 0 until c of recomposer.h into toRecompose and then calling
                    // g() happen under one lock, so no invalidation can be added between the copy
                    // and the reset.
                    synchronized(recomposer.b) {
                        val invalidations = recomposer.h
                        val content = invalidations.a
                        val size = invalidations.c
                        for (index in 0 until size) {
                            toRecompose.add(content[index] as u_2)
                        }
                        recomposer.h.g()
                    }
                    // b() is called on both sets before the loop, and again on the same sets once
                    // the frame finishes.
                    modifiedValues.b()
                    recomposed.b()

                    // Each pass recomposes the queue, collects newly invalidated compositions, and
                    // handles inserts only when nothing is left to recompose; the loop ends once
                    // both lists are empty.
                    while (toRecompose.isNotEmpty() || toInsert.isNotEmpty()) {
                        try {
                            val size = toRecompose.size
                            for (index in 0 until size) {
                                val composition = toRecompose[index] as u_2
                                // Only non-null results are queued for apply, but every
                                // composition is recorded in recomposed, so later rescans skip it.
                                val result = p0_2.q(recomposer, composition, modifiedValues)
                                if (result != null) {
                                    toApply.add(result)
                                }
                                recomposed.a(composition)
                            }
                        } catch (e: Throwable) {
                            // On failure, A(e, null) and o0_2.c receive every working collection,
                            // toRecompose is cleared even if they throw, and the return skips the
                            // apply and reset steps of this frame.
                            try {
                                recomposer.A(e, null)
                                o0_2.c(recomposer, toRecompose, toInsert, toApply, inserted, applied, modifiedValues, recomposed)
                            } finally {
                                toRecompose.clear()
                            }
                            return
                        }
                        toRecompose.clear()

                        // A rescan is done only when modifiedValues.h() holds or invalidations
                        // arrived during recomposition.
                        if (modifiedValues.h() || recomposer.h.c != 0) {
                            synchronized(recomposer.b) {
                                val known = recomposer.x()
                                val knownSize = known.size
                                for (index in 0 until knownSize) {
                                    val composition = known[index] as u_2
                                    // Known compositions already handled this frame are skipped;
                                    // the rest are queued only when t(changes) returns true.
                                    if (!recomposed.c(composition) && composition.t(changes)) {
                                        toRecompose.add(composition)
                                    }
                                }
                                // Moves not yet recomposed invalidations over and compacts the rest
                                val invalidations = recomposer.h
                                // Entries not yet recomposed and not already queued move to
                                // toRecompose, and the kept ones shift left; with A, B, C, D where
                                // B and D move, C goes from index 2 to 1 and the size drops from 4
                                // to 2.
                                val size = invalidations.c
                                var moved = 0
                                for (index in 0 until size) {
                                    val composition = invalidations.a[index] as u_2
                                    if (!recomposed.c(composition) && !toRecompose.contains(composition)) {
                                        toRecompose.add(composition)
                                        moved++
                                    } else if (moved > 0) {
                                        val content = invalidations.a
                                        content[index - moved] = content[index]
                                    }
                                }
                                val newSize = size - moved
                                // The vacated tail from newSize up to the old size is nulled so
                                // the array keeps no references past the new size.
                                Arrays.fill(invalidations.a, newSize, size, null)
                                invalidations.c = newSize
                            }
                        }

                        // Inserts wait until no composition is queued for recomposition.
                        if (toRecompose.isEmpty()) {
                            try {
                                // o0_2.d is called before the loop and after every z() pass; the
                                // loop stops only once toInsert is empty.
                                o0_2.d(toInsert, recomposer)
                                while (toInsert.isNotEmpty()) {
                                    // Every value returned by z() is added to inserted through
                                    // j().
                                    val insertedValues = recomposer.z(toInsert, modifiedValues)
                                    for (value in insertedValues) {
                                        inserted.j(value)
                                    }
                                    o0_2.d(toInsert, recomposer)
                                }
                            } catch (e: Throwable) {
                                // A failure here reports the error, resets through o0_2.c and
                                // returns without reaching the apply steps.
                                recomposer.A(e, null)
                                o0_2.c(recomposer, toRecompose, toInsert, toApply, inserted, applied, modifiedValues, recomposed)
                                return
                            }
                        }
                    }

                    // Every composition is added to applied first, and only after that is d()
                    // called on each, so one that throws in d() is already recorded in applied.
                    if (toApply.isNotEmpty()) {
                        try {
                            val size = toApply.size
                            for (index in 0 until size) {
                                applied.a(toApply[index] as u_2)
                            }
                            val applySize = toApply.size
                            for (index in 0 until applySize) {
                                (toApply[index] as u_2).d()
                            }
                        } catch (e: Throwable) {
                            try {
                                recomposer.A(e, null)
                                o0_2.c(recomposer, toRecompose, toInsert, toApply, inserted, applied, modifiedValues, recomposed)
                            } finally {
                                // toApply is cleared even if the error handling throws.
                                toApply.clear()
                            }
                            return
                        }
                        toApply.clear()
                    }

                    if (inserted.h()) {
                        try {
                            // Inserted compositions are merged into applied before f() runs, so
                            // they also receive g() in the next step.
                            applied.k(inserted)
                            val elements = inserted.b
                            val metadata = inserted.a
                            // A metadata array shorter than two words gives a negative lastIndex,
                            // and the walk is skipped.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var groupIndex = 0
                                while (true) {
                                    var slots = metadata[groupIndex]
                                    // Skips groups that hold no element
                                    if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                        // For groupIndex 0 and lastIndex 2, (−2).inv() is 1, which
                                        // shifts to 0, giving 8 slots; on the last group (0).inv()
                                        // is −1, which shifts to 1, giving 7.
                                        val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                        for (offset in 0 until slotCount) {
                                            // A slot is used when its low byte is below 128;
                                            // shifting by 8 then moves to the next slot's byte,
                                            // and the element index is groupIndex times 8 plus
                                            // offset, so group 2 offset 3 reads elements[19].
                                            if ((slots and 0xffL) < 128L) {
                                                (elements[(groupIndex shl 3) + offset] as u_2).f()
                                            }
                                            slots = slots shr 8
                                        }
                                        // Only the last group has fewer than 8 slots, so reaching
                                        // it ends the walk.
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (groupIndex == lastIndex) {
                                        break
                                    }
                                    groupIndex++
                                }
                            }
                        } catch (e: Throwable) {
                            try {
                                recomposer.A(e, null)
                                o0_2.c(recomposer, toRecompose, toInsert, toApply, inserted, applied, modifiedValues, recomposed)
                            } finally {
                                // inserted is reset whether or not the error handling succeeds.
                                inserted.b()
                            }
                            return
                        }
                        inserted.b()
                    }

                    // Uses the same group walk as the inserted step and calls g() on every element
                    // of applied, including those merged from inserted.
                    if (applied.h()) {
                        try {
                            val elements = applied.b
                            val metadata = applied.a
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var groupIndex = 0
                                while (true) {
                                    var slots = metadata[groupIndex]
                                    // Skips groups that hold no element
                                    if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                        val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                        for (offset in 0 until slotCount) {
                                            if ((slots and 0xffL) < 128L) {
                                                (elements[(groupIndex shl 3) + offset] as u_2).g()
                                            }
                                            slots = slots shr 8
                                        }
                                        if (slotCount != 8) {
                                            break
                                        }
                                    }
                                    if (groupIndex == lastIndex) {
                                        break
                                    }
                                    groupIndex++
                                }
                            }
                        } catch (e: Throwable) {
                            try {
                                recomposer.A(e, null)
                                o0_2.c(recomposer, toRecompose, toInsert, toApply, inserted, applied, modifiedValues, recomposed)
                            } finally {
                                // applied is reset even if the error handling throws.
                                applied.b()
                            }
                            return
                        }
                        applied.b()
                    }

                    // The early returns on failure skip everything from here on, so u(), the
                    // g0.l.k().m() call and the clearing of p_2 run only after a frame with no
                    // errors.
                    synchronized(recomposer.b) {
                        recomposer.u()
                    }
                    g0.l.k().m()
                    recomposed.b()
                    modifiedValues.b()
                    // p_2 is cleared only after both working sets have been reset for this frame.
                    recomposer.p_2 = null
                } finally {
                    // The recompose trace section is closed on every path, including the early
                    // returns after failures.
                    Trace.endSection()
                }
            }
        }
    }
}
