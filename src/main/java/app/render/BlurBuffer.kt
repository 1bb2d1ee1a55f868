package app.render

import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.Type
import kotlinx.coroutines.channels.Channel

/**
 * Holds the blur pipeline for one packed page size: a camera-style input allocation, the blur
 * intrinsic reading from it, and a bitmap-backed output.
 */
class BlurBuffer(
    val rs: RenderScript,
    val sizePage: Long
) {
    val input: Allocation
    val blur: ScriptIntrinsicBlur
    val bitmap: Bitmap
    val output: Allocation
    /**
     * Conflated, so several signals sent before a receive collapse into one pending wake-up.
     */
    val channel = Channel<Unit>(Channel.CONFLATED)

    var dirty = false

    init {
        // The size is packed: width in the high 32 bits, height in the low 32 bits.
        val rawWidth = (sizePage shr 32).toInt()
        // Pads the raw width up to the next multiple of 4, so 1082 becomes 1084 and a multiple of 4 is
        // left unchanged.
        val width = (4 - rawWidth % 4) % 4 + rawWidth
        val rawHeight = (sizePage and 0xffffffffL).toInt()
        val height = (4 - rawHeight % 4) % 4 + rawHeight

        val inputType =
            Type.Builder(rs, Element.U8_4(rs)).setX(width).setY(height).create()
        input =
            Allocation.createTyped(rs, inputType, Allocation.USAGE_SCRIPT or Allocation.USAGE_IO_INPUT)
                .apply {
                    setOnBufferAvailableListener {
                        // Only flags that a new frame is ready; consuming the frame is left to
                        // whoever reads the flag.
                        dirty = true
                    }
                }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        output = Allocation.createFromBitmap(rs, bitmap)
        blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        blur.setInput(input)
    }
}
