/*
 * Serves several callbacks through one invoke, with kind choosing the branch: filling a lazy row
 * with tag chips, setting click semantics, naming a favorites event, encoding one byte into a
 * StringBuilder, or forwarding a computed flag. The secondary constructor takes flag before value
 * and builds the same object.
 */
package app.details.actions

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import app.analytics4.EventBuilder
import app.player.ui.MediaAssetUtils
import app1001.common.domain.model.MediaAsset

class LazyRowLambda(private val value: Any?, private val flag: Boolean, private val kind: Int) : (Any?) -> Unit {

    constructor(flag: Boolean, value: Any?, kind: Int) : this(value, flag, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val scope = arg as LazyListScope
                val list = value as List<*>
                // Each chip gets no key and the null content type from ItemKeyLambda kind 0, and
                // flag is passed to every chip as its placeholder state.
                scope.items(list.size, null, ItemKeyLambda(list, 0)) { index ->
                    CarouselItemContent(list[index] as String, flag)
                }
            }
            1 -> {
                val receiver = arg as SemanticsPropertyReceiver
                // A false flag marks the node disabled, but the click action is still set.
                if (!flag) {
                    receiver.disabled()
                }
                receiver.onClick(label = null, action = T.F0_2(value as T.N0_2, 1) as () -> Boolean)
            }
            2 -> {
                val eventBuilder = arg as EventBuilder
                eventBuilder.name = if (flag) "action.favoritesAdd" else "action.favoritesRemove"
                eventBuilder.properties(MediaAssetUtils.toProperties(value as MediaAsset))
            }
            3 -> {
                // Percent-encodes one byte; a space becomes '+' when the flag is set.
                val byteValue = (arg as Number).toByte()
                val builder = value as StringBuilder
                // Bytes found in either set are appended as their own character, so only other
                // bytes reach the flag check and the encoding.
                if (!ac.c_2.a.contains(byteValue) && !ac.c_2.f.contains(byteValue)) {
                    if (flag && byteValue.toInt() == 32) {
                        builder.append('+')
                    } else {
                        builder.append(ac.c_2.a(byteValue))
                    }
                } else {
                    builder.append(byteValue.toInt().toChar())
                }
            }
            else -> (arg as p0.O_2).m(!flag && (value as () -> Boolean).invoke())
        }
    }
}
