/*
 * Holds an untyped list that the add methods fill with path nodes and that the rest read as
 * keyframes or value sources. draw, getAverage, getSum, isSingleKeyframe and createAnimator each
 * cast elements to a different type, so the list's contents decide which of them can run. The
 * no-argument constructor leaves commands null, so the !! accesses throw until commands is
 * assigned; toBundle and keyframes tolerate null.
 */
package app.path

import android.graphics.Path
import android.os.Bundle
import animation.Interpolator
import animation.KeyframeAnimation
import animation.StaticAnimation
import commands.PathCommandList
import content.Keyframe
import drawing.PathDrawer
import keyframe.KeyframeValue
import pathnode.CloseNode
import pathnode.CubicNode
import pathnode.HorizontalNode
import pathnode.LineNode
import pathnode.MoveNode
import pathnode.QuadNode
import source.ValueSource

/** An implementation of [PathCommandList] based on keyframes. */
class PathCommands : PathCommandList {
    constructor() 
    constructor(capacity: Int) {
        // Only a capacity of exactly 4 presizes the list, to 4 shl 3 = 32; any other value gives a
        // default ArrayList.
        this.commands = if (capacity !=4) arrayListOf()
            else ArrayList(capacity shl 3 )
    }

    @JvmField
    var commands: ArrayList<Any?>? = null

    fun draw(path: Path) {
        // Walks from last to first, skipping null and hidden keyframes; start 25, end 75 and
        // offset 90 are passed as 0.25, 0.75 and 0.25.
        commands!!.asReversed().forEach {
            val keyframe = it as Keyframe?
            if (keyframe != null && !keyframe.hidden) {
                PathDrawer.draw(
                    path,
                    keyframe.start.floatValue() / 100f,
                    keyframe.end.floatValue() / 100f,
                    keyframe.offset.floatValue() / 360f
                )
            }
        }
    }

    fun getAverage(): Float? {
        if (commands!!.isEmpty()) {
            return null
        }
        // The mean is scaled by 8: values 1, 2 and 3 average 2.0 and return 16.0.
        return (commands!!.map { (it as ValueSource).value() }.average() * 8).toFloat()
    }

    fun getSum(): Float? {
        val values = ArrayList<Float>()
        // Each element contributes its value.
        for (item in commands!!) {
            values.add((item as ValueSource).value())
        }
        // Values is empty only for an empty list, which returns null.
        if (values.isEmpty()) {
            return null
        }
        return values.sum()
    }

    /**
     * A null commands list yields CastEvent.EMPTY; otherwise the same list goes into both the
     * bundle and the event.
     */
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): CastEvent = commands?.let {
            val bundle = Bundle()
            bundle.putStringArrayList("controlCategories", it as ArrayList<String>)
            CastEvent(bundle, it)
        } ?: CastEvent.EMPTY

    fun addClose() {
        commands!!.add(CloseNode)
    }

    fun addHorizontalTo(x: Float) {
        commands!!.add(HorizontalNode(x))
    }

    fun addMoveTo(x: Float, y: Float) {
        commands!!.add(MoveNode(x, y))
    }

    fun addLineTo(x: Float, y: Float) {
        commands!!.add(LineNode(x, y))
    }

    fun addQuadTo(x: Float, y: Float) {
        commands!!.add(QuadNode(x, y))
    }

    fun addCubicTo(fx: Float, fy: Float, ax: Float, ay: Float) {
        commands!!.add(CubicNode(fx, fy, ax, ay))
    }

    override val isSingleKeyframe: Boolean
        get() = commands!!.let { it.size == 1 && (it[0] as KeyframeValue).isStatic() }

    override fun createAnimator(): Interpolator {
        // Only the first element decides between the two animations, and an empty list throws
        // here.
        return if ((commands!![0] as KeyframeValue).isStatic()) StaticAnimation(commands!!, 1) else KeyframeAnimation(commands!!)
    }

    /**
     * Returns the same list object that the add methods modify, or null while unset.
     */
    override fun keyframes(): List<Any?>? = commands
}
