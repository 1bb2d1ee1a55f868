/*
 * Holds one captured view as a serialized element node of type 2: class name, position, size,
 * scroll, transform, text, clipping and alpha. addChild builds the links between a parent and its
 * children, and copy clones a node without its children. equals and hashCode cover every field,
 * children included, so two nodes match only when their whole subtrees match.
 */
package app.replay

import android.graphics.Matrix
import java.util.Objects

class ElementNode(
    override val nodeId: Int,
    val viewClassName: String,
    val rootName: String? = null,
    val isInteractive: Boolean = false,
    val tagName: String = "div",
    val x: Int,
    val y: Int,
    val scale: Float = 0f,
    val width: Int,
    val height: Int,
    val scrollX: Int = 0,
    val scrollY: Int = 0,
    val transformMatrix: Matrix? = null,
    var parentMark: Int? = null,
    val textValue: String? = null,
    var startMark: Int? = null,
    val childNodes: MutableList<ElementNode> = mutableListOf(),
    val isClipped: Boolean = false,
    val alphaValue: Float? = null,
    @Transient var cachedDescription: String? = null,
    @Transient val transientProps: TransientProps = TransientProps(),
) : SerializedNode(nodeId, 2) {
    /**
     * Set by the parent's addChild to the id of the next child added after this one, so the last
     * child keeps null; copy does not carry it over.
     */
    var endMark: Int? = null

    /**
     * Adding ids 5 then 6 under node 1 sets startMark 1 on both and endMark 6 on child 5. A child
     * added under two parents keeps only the later parent's id.
     */
    fun addChild(child: ElementNode) {
        child.startMark = nodeId
        childNodes.lastOrNull()?.endMark = child.nodeId
        childNodes.add(child)
    }

    /**
     * Returns a shallow clone with an empty child list, fresh TransientProps and a null endMark;
     * transformMatrix is the same Matrix instance, so changing it changes both nodes.
     */
    fun copy(): ElementNode {
        return ElementNode(
            nodeId,
            viewClassName,
            rootName,
            isInteractive,
            tagName,
            x,
            y,
            scale,
            width,
            height,
            scrollX,
            scrollY,
            transformMatrix,
            parentMark,
            textValue,
            startMark,
            mutableListOf(),
            isClipped,
            alphaValue,
            cachedDescription,
            TransientProps(),
        )
    }

    /**
     * scale uses compareTo, so 0f and -0f differ while NaN equals NaN; childNodes is compared
     * element by element, which recurses through each subtree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElementNode) return false
        return nodeId == other.nodeId &&
            viewClassName == other.viewClassName &&
            rootName == other.rootName &&
            isInteractive == other.isInteractive &&
            tagName == other.tagName &&
            x == other.x &&
            y == other.y &&
            scale.compareTo(other.scale) == 0 &&
            width == other.width &&
            height == other.height &&
            scrollX == other.scrollX &&
            scrollY == other.scrollY &&
            transformMatrix == other.transformMatrix &&
            parentMark == other.parentMark &&
            textValue == other.textValue &&
            startMark == other.startMark &&
            endMark == other.endMark &&
            childNodes == other.childNodes &&
            isClipped == other.isClipped &&
            Objects.equals(alphaValue, other.alphaValue) &&
            cachedDescription == other.cachedDescription &&
            transientProps == other.transientProps
    }

    /**
     * Mixes the same fields as equals, so equal nodes hash alike. Because childNodes is included,
     * hashing walks the whole subtree, and a node changed after it goes into a hash set or map
     * will not be found there.
     */
    override fun hashCode(): Int {
        // Some steps use 961 (31^2) or 29791 (31^3) instead of 31
        var result = nodeId.hashCode()
        result = result * 31 + viewClassName.hashCode()
        result = result * 31 + (rootName?.hashCode() ?: 0)
        result = result * 961 + isInteractive.hashCode()
        result = result * 31 + tagName.hashCode()
        result = result * 31 + x
        result = result * 31 + y
        result = result * 31 + scale.hashCode()
        result = result * 31 + width
        result = result * 31 + height
        result = result * 31 + scrollX
        result = result * 31 + scrollY
        result = result * 31 + (transformMatrix?.hashCode() ?: 0)
        result = result * 29791 + (parentMark?.hashCode() ?: 0)
        result = result * 29791 + (textValue?.hashCode() ?: 0)
        result = result * 31 + (startMark?.hashCode() ?: 0)
        result = result * 31 + (endMark?.hashCode() ?: 0)
        result = result * 31 + childNodes.hashCode()
        result = result * 31 + isClipped.hashCode()
        result = result * 31 + (alphaValue?.hashCode() ?: 0)
        result = result * 31 + (cachedDescription?.hashCode() ?: 0)
        result = result * 31 + transientProps.hashCode()
        return result
    }

    /**
     * Builds a short debug label from viewClassName, rootName, position and size only; a null
     * rootName shows as the text null.
     */
    override fun toString(): String {
        return StringBuilder()
            .append("[")
            .append(viewClassName)
            .append(' ')
            .append(rootName)
            .append("] [xy=")
            .append(x)
            .append(',')
            .append(y)
            .append("] [wh=")
            .append(width)
            .append("}x")
            .append(height)
            .append(']')
            .toString()
    }
}
