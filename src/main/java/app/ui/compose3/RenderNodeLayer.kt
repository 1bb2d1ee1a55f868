/*
 * Wraps a platform RenderNode as the layer behind the MobileEventRequest interface and forwards
 * transform, alpha, elevation, clipping and outline setters straight to the node. Bounds are
 * cached in left, top, right and bottom, which setPosition and the two offset methods keep in
 * step, so width and height come from the fields rather than from the node. recordDrawing points
 * the canvas wrapper at the node's recording canvas for the length of the draw block, then puts
 * the previous canvas back before the recording closes. A companion flag makes only the first
 * layer constructed read back and rewrite every node property once.
 */
package app.ui.compose3

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.os.Build
import android.view.DisplayListCanvas
import android.view.RenderNode
import android.view.View
import androidx.compose.ui.platform.AndroidComposeView

class RenderNodeLayer(ownerView: AndroidComposeView) : MobileEventRequest {

    @JvmField
    val renderNode: RenderNode = RenderNode.create("Compose", ownerView)

    /**
     * Cached bounds: getWidth is right minus left, so left 10 and right 110 give 100.
     */
    @JvmField
    var left = 0

    @JvmField
    var top = 0

    @JvmField
    var right = 0

    @JvmField
    var bottom = 0

    /**
     * Holds the last setClipToBounds value so the node is never queried for it; it starts false,
     * matching the value the first-instance block writes.
     */
    @JvmField
    var clipEnabled = false

    /**
     * initialized is a companion field, so every later instance skips this block and keeps the
     * node's defaults.
     */
    init {
        // The first node created touches every property once
        if (initialized) {
            renderNode.setScaleX(renderNode.getScaleX())
            renderNode.setScaleY(renderNode.getScaleY())
            renderNode.setTranslationX(renderNode.getTranslationX())
            renderNode.setTranslationY(renderNode.getTranslationY())
            renderNode.setElevation(renderNode.getElevation())
            renderNode.setRotation(renderNode.getRotation())
            renderNode.setRotationX(renderNode.getRotationX())
            renderNode.setRotationY(renderNode.getRotationY())
            renderNode.setCameraDistance(renderNode.getCameraDistance())
            renderNode.setPivotX(renderNode.getPivotX())
            renderNode.setPivotY(renderNode.getPivotY())
            renderNode.setClipToOutline(renderNode.getClipToOutline())
            renderNode.setClipToBounds(false)
            renderNode.setAlpha(renderNode.getAlpha())
            renderNode.isValid()
            renderNode.setLeftTopRightBottom(0, 0, 0, 0)
            renderNode.offsetLeftAndRight(0)
            renderNode.offsetTopAndBottom(0)
            // The shadow color accessors exist only from API 28, so older devices skip them here
            // and in the two shadow setters below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                RenderNodeLayer0.setAmbientShadowColor(renderNode, RenderNodeLayer0.getAmbientShadowColor(renderNode))
                RenderNodeLayer0.setSpotShadowColor(renderNode, RenderNodeLayer0.getSpotShadowColor(renderNode))
            }
            RenderNodeLayer1.discardDisplayList(renderNode)
            renderNode.setLayerType(View.LAYER_TYPE_NONE)
            renderNode.setHasOverlappingRendering(renderNode.hasOverlappingRendering())
            // Cleared only after every call above succeeds, so an exception leaves the flag true
            // for the next layer.
            initialized = false
        }
    }

    override fun setPivotX(value: Float) {
        renderNode.setPivotX(value)
    }

    override fun setPivotY(value: Float) {
        renderNode.setPivotY(value)
    }

    override fun setLayerPaint(paint: p0.n_2?) {
    }

    override fun getMatrix(matrix: Matrix) {
        renderNode.getMatrix(matrix)
    }

    override fun isClipToOutline(): Boolean {
        return renderNode.getClipToOutline()
    }

    /**
     * Turns off any hardware layer on the node and marks its content as overlapping.
     */
    override fun useOverlappingLayer() {
        renderNode.setLayerType(View.LAYER_TYPE_NONE)
        renderNode.setHasOverlappingRendering(true)
    }

    override fun enableOverlappingRendering(): Boolean = renderNode.setHasOverlappingRendering(true)

    override fun isClipEnabled(): Boolean {
        return clipEnabled
    }

    override fun isValid(): Boolean {
        return renderNode.isValid()
    }

    override fun setTranslationX(value: Float) {
        renderNode.setTranslationX(value)
    }

    override fun setCameraDistance(value: Float) {
        // The node receives the negated value, so 8f is stored as -8f.
        renderNode.setCameraDistance(-value)
    }

    override fun getAlpha(): Float = renderNode.getAlpha()
    override fun setAlpha(value: Float) {
        renderNode.setAlpha(value)
    }

    override fun setRotationX(value: Float) {
        renderNode.setRotationX(value)
    }

    override fun setRotationY(value: Float) {
        renderNode.setRotationY(value)
    }

    override fun setScaleY(value: Float) {
        renderNode.setScaleY(value)
    }

    override fun setElevation(value: Float) {
        renderNode.setElevation(value)
    }

    override fun setTranslationY(value: Float) {
        renderNode.setTranslationY(value)
    }

    override fun discardDisplayList() {
        RenderNodeLayer1.discardDisplayList(renderNode)
    }

    override fun getElevation(): Float = renderNode.getElevation()

    override fun setSpotShadowColor(value: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RenderNodeLayer0.setSpotShadowColor(renderNode, value)
        }
    }

    override fun setClipToOutline(value: Boolean) {
        renderNode.setClipToOutline(value)
    }

    /**
     * The flag is recorded before forwarding so isClipEnabled can answer without querying the
     * node.
     */
    override fun setClipToBounds(value: Boolean) {
        clipEnabled = value
        renderNode.setClipToBounds(value)
    }

    override fun setAmbientShadowColor(value: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RenderNodeLayer0.setAmbientShadowColor(renderNode, value)
        }
    }

    override fun setScaleX(value: Float) {
        renderNode.setScaleX(value)
    }

    /**
     * Needs a display-list canvas; any other Canvas throws ClassCastException.
     */
    override fun drawInto(canvas: Canvas) {
        (canvas as DisplayListCanvas).drawRenderNode(renderNode)
    }

    override fun setRotation(value: Float) {
        renderNode.setRotation(value)
    }

    override fun recordDrawing(
        canvas: p0.q_2,
        parentLayer: p0.K_2?,
        drawBlock: Ae.h_2
    ) {
        // The recording size comes from the cached bounds, so setPosition must run first or the
        // recording has zero width and height.
        val recordingCanvas = renderNode.start(getWidth(), getHeight())
        val androidCanvas = canvas.a
        val previousCanvas = androidCanvas.a
        // Redirects the wrapper so that the calls drawBlock makes land in the node's display list.
        androidCanvas.a = recordingCanvas as Canvas
        // The parent clip is applied between save and restore so it does not carry over into later
        // drawing on the wrapper.
        if (parentLayer != null) {
            androidCanvas.save()
            androidCanvas.clipPath(parentLayer)
        }
        drawBlock.invoke(androidCanvas)
        if (parentLayer != null) {
            androidCanvas.restore()
        }
        // The previous canvas is restored before end, so the wrapper points at its original target
        // again once recording closes.
        canvas.a.a = previousCanvas
        renderNode.end(recordingCanvas)
    }

    override fun setPosition(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
        // The fields are updated whatever the node reports, and the node's boolean result is
        // passed back to the caller.
        return renderNode.setLeftTopRightBottom(left, top, right, bottom)
    }

    override fun getLeft() = left
    override fun getTop() = top
    override fun getRight() = right
    override fun getBottom() = bottom

    override fun getWidth(): Int = right - left
    override fun getHeight(): Int = bottom - top

    override fun offsetLeftAndRight(offset: Int) {
        // Shifting moves both edges and keeps the width: left 10 and right 110 offset by 5 become
        // 15 and 115.
        left += offset
        right += offset
        renderNode.offsetLeftAndRight(offset)
    }

    override fun offsetTopAndBottom(offset: Int) {
        top += offset
        bottom += offset
        renderNode.offsetTopAndBottom(offset)
    }

    override fun setOutline(outline: Outline) {
        renderNode.setOutline(outline)
    }

    companion object {

        // True until the first layer has touched every node property.
        @JvmField
        var initialized = true
    }
}
