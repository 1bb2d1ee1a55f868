/*
 * Implements several one-argument drawing and semantics callbacks around one packed color, chosen
 * by kind. Kind 0 strokes a check mark. Kinds 1 and 2 and every unlisted kind draw the content and
 * then a gradient over it that fades into the color. Kind 3 builds a draw-with-content callback
 * sized from half the width, kind 4 writes handle semantics, kind 5 returns the color and kind 6
 * draws a thin line along the top edge.
 */
package app.download.ui

import androidx.compose.ui.semantics.SemanticsConfiguration
import collections.ListUtils
import cursor.SemanticsCursor
import ui.compose.util.DensityHolder
import drawscope.ContentDrawScope
import drawscope.DrawScope
import drawscope.Stroke
import geometry.Size
import graphics.ColorUtils
import graphics.DrawerLambdaTimeRange
import graphics.PathFactory
import handles.ImageHandleFactory
import selection.ComposeCallbackLambda
import semantics.SemanticsKeys
import semantics.SemanticsPosition
import semantics.SemanticsValue
import app.vmap.VmapParser

class DrawerLambda(
    val color: Long,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The check mark uses fractions of the current size, so it scales with the canvas.
                // For 100 by 100, the path runs from (26, 50) to (42, 66) to (74, 34), and width *
                // 0.1f, which is 10, goes to the stroke.
                val drawScope = p1 as DrawScope
                val width = Size.width(drawScope.getSize_NH_jbRc())
                val height = Size.height(drawScope.getSize_NH_jbRc())
                val path = PathFactory.create()
                path.internalPath.moveTo(0.26f * width, 0.5f * height)
                path.lineTo(0.42f * width, 0.66f * height)
                path.lineTo(0.74f * width, height * 0.34f)
                val stroke = Stroke(1, 1, width * 0.1f, 0.0f, 18)
                DrawScope.drawPath(drawScope, path, this.color, stroke, 52)
                return Unit
            }

            1 -> {
                val contentDrawScope = p1 as ContentDrawScope
                // Content is drawn first so that the rect lands on top of it. With two transparent
                // stops before the color, the overlay stays clear over the first part and tints
                // only toward the last stop.
                contentDrawScope.drawContent()
                DrawScope.drawRect(
                    contentDrawScope,
                    VmapParser.gradient(
                        14,
                        ListUtils.asList(
                            arrayOf(
                                ColorUtils(ColorUtils.Transparent),
                                ColorUtils(ColorUtils.Transparent),
                                ColorUtils(this.color),
                            ),
                        ),
                    ),
                    0L,
                    0L,
                    0.0f,
                    null,
                    null,
                    0,
                    126,
                )
                return Unit
            }

            // This is the same overlay as kind 1 and the fallback branch.
            2 -> {
                val contentDrawScope = p1 as ContentDrawScope
                contentDrawScope.drawContent()
                DrawScope.drawRect(
                    contentDrawScope,
                    VmapParser.gradient(
                        14,
                        ListUtils.asList(
                            arrayOf(
                                ColorUtils(ColorUtils.Transparent),
                                ColorUtils(ColorUtils.Transparent),
                                ColorUtils(this.color),
                            ),
                        ),
                    ),
                    0L,
                    0L,
                    0.0f,
                    null,
                    null,
                    0,
                    126,
                )
                return Unit
            }

            3 -> {
                val densityHolder = p1 as DensityHolder
                // The packed size keeps the width in its upper 32 bits, so shifting right by 32
                // and reinterpreting the bits gives the width. Halving it yields the radius; for
                // example, a width of 48 gives 24.
                val outerRadiusPx =
                    java.lang.Float.intBitsToFloat((densityHolder.cacheParams.getSize_NH_jbRc() shr 32).toInt()) / 2.0f
                val handle = ImageHandleFactory.create(densityHolder, outerRadiusPx)
                val subscription = DrawerLambdaTimeRange(this.color, 5)
                // The caller receives the draw result built here, not Unit.
                return densityHolder.onDrawWithContent(
                    ComposeCallbackLambda(
                        outerRadiusPx,
                        handle,
                        subscription,
                        1,
                    ),
                )
            }

            4 -> {
                val semanticsPropertyReceiver = p1 as SemanticsConfiguration
                // Only mutates the receiver configuration; nothing is drawn in this branch.
                semanticsPropertyReceiver.set(
                    SemanticsKeys.handleInfo,
                    SemanticsValue(
                        SemanticsCursor.Cursor,
                        this.color,
                        SemanticsPosition.Middle,
                        true,
                    ),
                )
                return Unit
            }

            5 -> {
                // The argument is ignored, and the color is returned boxed as a Long.
                return this.color
            }

            6 -> {
                val drawScope = p1 as DrawScope
                // The thickness is 0.6 passed through toPx, and half of it becomes the y of both
                // ends. With a 2 px thickness, the line runs from (0, 1) to (width, 1), so its
                // full thickness stays inside the top edge.
                val scrollbarWidth = drawScope.toPx(0.6f)
                val radius = scrollbarWidth / 2.0f
                // Offsets are packed as (x bits shl 32) or (y bits)
                val startX = java.lang.Float.floatToRawIntBits(0.0f).toLong()
                // The mask keeps y in the low 32 bits, so a sign-extended negative value cannot
                // overwrite the x half.
                val start = (java.lang.Float.floatToRawIntBits(radius).toLong() and 4294967295L) or (startX shl 32)
                // Converting the size's upper bits to a float and back leaves the raw width bits
                // unchanged, which gives x = width for the end point.
                val endX = java.lang.Float.floatToRawIntBits(
                    java.lang.Float.intBitsToFloat((drawScope.getSize_NH_jbRc() shr 32).toInt()),
                ).toLong()
                val end = (java.lang.Float.floatToRawIntBits(radius).toLong() and 4294967295L) or (endX shl 32)
                DrawScope.drawLine(
                    drawScope,
                    this.color,
                    start,
                    end,
                    scrollbarWidth,
                    0,
                    496,
                )
                return Unit
            }

            else -> {
                // Kinds 7 and above, and negative kinds, fall back to the same gradient overlay as
                // kinds 1 and 2.
                val contentDrawScope = p1 as ContentDrawScope
                contentDrawScope.drawContent()
                DrawScope.drawRect(
                    contentDrawScope,
                    VmapParser.gradient(
                        14,
                        ListUtils.asList(
                            arrayOf(
                                ColorUtils(ColorUtils.Transparent),
                                ColorUtils(ColorUtils.Transparent),
                                ColorUtils(this.color),
                            ),
                        ),
                    ),
                    0L,
                    0L,
                    0.0f,
                    null,
                    null,
                    0,
                    126,
                )
                return Unit
            }
        }
    }
}
