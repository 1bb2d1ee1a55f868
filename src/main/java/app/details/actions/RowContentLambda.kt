/*
 * Lays out the details tags as a horizontal lazy row, and provides a two-argument callback whose
 * kind picks between folding coroutine context elements and drawing a circle. DetailsTagsRow
 * passes its tags and placeholder flag to LazyRowLambda kind 0, which adds one chip per tag.
 */
package app.details.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CopyableThreadContextElement

@Composable
fun DetailsTagsRow(
    tags: List<String>,
    showPlaceholder: Boolean,
) {
    LazyRow(
        modifier = Modifier.padding(vertical = DefaultVerticalSpacing),
        state = rememberLazyListState(),
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        content = LazyRowLambda(tags, showPlaceholder, 0),
    )
}

/**
 * For kind 1, value must be a Ref holding a leftover context, which this fold reads and shrinks.
 */
class RowContentLambda(private val value: Any?, private val flag: Boolean, private val kind: Int) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            1 -> {
                // Folds context elements, copying or merging copyable thread context elements.
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                if (element !is CopyableThreadContextElement<*>) {
                    return context + element
                }
                @Suppress("UNCHECKED_CAST")
                val leftover = value as Ref.ObjectRef<CoroutineContext>
                val newElement = leftover.element[element.key]
                // With no match in leftover, flag decides between a child copy and the element
                // itself. A match is removed from leftover and merged with the element, so after
                // the fold the ref holds only elements that no key matched.
                return if (newElement == null) {
                    context + if (flag) element.copyForChild() else element
                } else {
                    leftover.element = leftover.element.minusKey(element.key)
                    context + element.mergeForChild(newElement)
                }
            }
            else -> {
                val drawScope = first as DrawScope
                val center = second as Offset
                // The radius is half the px value of T.C0_2.b, so that dimension is the circle's
                // diameter.
                drawScope.drawCircle(
                    color = (value as T.w0_2).a(flag, true),
                    radius = with(drawScope) { T.C0_2.b.toPx() } / 2.0f,
                    center = center,
                )
                return Unit
            }
        }
    }
}
