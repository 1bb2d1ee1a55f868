/*
 * Shares function objects for two arguments, chosen by variant. Variants 0 and 1, exposed as
 * CONTENT and CONTENT_ALT, read a Composer and a changed mask and skip to the group end when
 * shouldExecute refuses. Other variants mark a LayoutNode as able to measure more than once. Every
 * variant returns Unit, and the suppression lets the file reach internal members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.fragment.helpers

import androidx.compose.runtime.Composer
import androidx.compose.ui.node.LayoutNode
import kotlin.jvm.internal.Lambda

class SharedComposeLambda(arity: Int, val variant: Int) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = first as Composer
                val changed = (second as Number).toInt()
                // For example, changed = 2 gives false and 0, so the group is skipped unless
                // shouldExecute still asks for work. changed = 3 gives true and 1.
                val isComposable = changed and 0b0011 != 0b0010
                val isNotSkipped = changed and 0b0001
                if (!composer.shouldExecute(isComposable, isNotSkipped)) {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = first as Composer
                val changed = (second as Number).toInt()
                if (!composer.shouldExecute(changed and 0b0011 != 0b0010, changed and 0b0001)) {
                    composer.skipToGroupEnd()
                }
            }
            else -> (first as LayoutNode).canMultiMeasure = true
        }
        return Unit
    }

    companion object {
        @JvmField
        val CONTENT = SharedComposeLambda(2, 0)

        @JvmField
        val CONTENT_ALT = SharedComposeLambda(2, 1)
    }
}
