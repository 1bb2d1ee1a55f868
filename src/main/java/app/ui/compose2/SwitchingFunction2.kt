/*
 * Replays one of two composable calls when invoked: kinds 0 and 1 call awaitCompletion with two
 * callbacks, and any other kind calls i2_2.a with a Modifier and a Q.i0_2 value. The fields first
 * and second are untyped and cast back in invoke, so their contents must match the kind that the
 * constructor set.
 */
package app.ui.compose2

import Q.i2_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import completion.awaitCompletion
import kotlin.jvm.internal.Lambda

class SwitchingFunction2 private constructor(
    val kind: Int,
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val content: (Boolean) -> Unit,
    val enabled: Boolean,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    /**
     * kind comes from the caller, and any value other than 0 or 1 sends invoke to the else branch,
     * which casts the stored callbacks to Modifier and throws.
     */
    constructor(
        flag: Boolean,
        first: () -> Unit,
        second: () -> Unit,
        content: (Boolean) -> Unit,
        enabled: Boolean,
        changed: Int,
        kind: Int,
    ) : this(
        kind,
        flag,
        first,
        second,
        content,
        enabled
    ) {
    }

    /**
     * Fixes kind at 2 and stores modifier in first and extra in second, the order in which the
     * else branch casts them back.
     */
    constructor(
        flag: Boolean,
        content: (Boolean) -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        extra: Q.i0_2,
        changed: Int,
    ) : this(
        2,
        flag,
        modifier,
        extra,
        content,
        enabled
    ) {
    }

    override fun invoke(composer: Composer?, changed: Int) {
        // Both branches pass W.b_2.t(1) as their changed value.
        val flags = W.b_2.t(1)
        when (kind) {
            0, 1 -> {
                awaitCompletion(
                    flag,
                    first as () -> Unit,
                    second as () -> Unit,
                    content,
                    enabled,
                    composer,
                    flags,
                )
            }

            else -> {
                i2_2.a(
                    flag,
                    content,
                    first as Modifier,
                    enabled,
                    second as Q.i0_2,
                    composer,
                    flags,
                )
            }
        }
    }
}
