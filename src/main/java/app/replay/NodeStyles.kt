/*
 * Turns a MobileNode tree into ElementNode records that carry HTML attributes and one inline style
 * string per node, and builds CSS class rules for image data. toRenderedNode recurses through the
 * children and calls toNodeAttributes for each node, which merges layout, transform, scroll, clip,
 * background and placeholder styles. Background images become bg-<hex> class names and are
 * appended to the shared assets list, which imageRule can turn into class rules. joinStyles and
 * styleString write maps out as declarations in insertion order.
 */
package app.replay

import app.util.TaggedPair

/**
 * These declarations are appended last for interactive nodes, so their background and border
 * values override earlier ones.
 */
internal val defaultStyles = mapOf(
    "background-color" to "#DEDFE2",
    "background-image" to "url(https://static.amplitude.com/onenav/static/img/image-not-supported.svg)",
    "background-size" to "clamp(64px, 20%, 80%)",
    "background-repeat" to "no-repeat",
    "background-position" to "center",
    "border" to "dotted",
    "border-width" to "2px",
    "border-color" to "red",
)

/**
 * Embeds asset.second as base64 WebP data, so identifier bg-ab gives .bg-ab { background-image:
 * url(data:image/webp;base64,...); display:flex;... }.
 */
internal fun imageRule(asset: TaggedPair, identifier: String): String {
    val placeholderStyles = styleString(
        "display" to "flex",
        "align-items" to "stretch",
        "justify-content" to "center",
        "background-size" to "contain",
        "background-repeat" to "none",
    )

    val resourcePlaceholderStyles = mutableListOf<String>()
    if (asset.second == "https://static.amplitude.com/onenav/static/img/image-icon.svg") {
        resourcePlaceholderStyles.add(styleString("background" to "#ebf5ff"))
    }

    val placeholders = resourcePlaceholderStyles.joinToString("\n")

    return ".$identifier { background-image: url(data:image/webp;base64,${asset.second}); $placeholderStyles $placeholders}"
}

/**
 * Adds the unit to each non-null value and skips null ones, in map order, so ("px", a=4, b=null)
 * gives a:4px;.
 */
internal fun joinStyles(unit: String, styles: Map<String, String?>): String {
    var output = ""
    for (key in styles.keys) {
        val value = styles[key] ?: continue
        output += "$key:$value$unit;"
    }
    return output
}

/**
 * When a key repeats, its last value wins; with no pairs the result is an empty string.
 */
internal fun styleString(vararg pairs: Pair<String, String?>): String {
    if (pairs.isNotEmpty()) {
        val dict = mutableMapOf<String, String?>()
        dict.putAll(pairs)
        return joinStyles("", dict)
    }
    return ""
}

internal fun toNodeAttributes(mobileNode: MobileNode, assets: ArrayList<ImageAsset>): Map<String, Any?> {
    val classNames = mutableListOf<String>()

    var nodeStyles: MutableMap<String, String?> = mutableMapOf(
        "background-color" to mobileNode.backgroundColor?.let { String.format("#%06X", it and 0x00FFFFFF) },
    )

    var hasScrollOffsets = false
    if (mobileNode.scrollX != 0 || mobileNode.scrollY != 0) {
        // Scroll offsets are negated into margins to shift content, so scrollY 40 gives margin-top
        // -40px.
        nodeStyles["margin-top"] = "${-mobileNode.scrollY}px"
        nodeStyles["margin-left"] = "${-mobileNode.scrollX}px"
        hasScrollOffsets = true
    }

    if (mobileNode.scaleFactorX != null) {
        nodeStyles.put("zoom", "${mobileNode.scaleFactorX}")
    }

    if (mobileNode.isClipped) {
        // With scroll offsets, the clip box follows the scrolled position, so scrollX 0, scrollY
        // 40 and a 100x200 node give xywh(0px 40px 100px 200px).
        if (hasScrollOffsets) {
            nodeStyles.put("clip-path", StringBuilder("xywh(")
                .append(mobileNode.scrollX).append("px ")
                .append(mobileNode.scrollY).append("px ")
                .append(mobileNode.width).append("px ")
                .append(mobileNode.height).append("px)")
                .toString())
        } else {
            nodeStyles.put("overflow", "clip")
        }
    }

    // Each entry starts as null and joinStyles drops null values; any value set here is written
    // with a px suffix.
    val cornerRadii: MutableMap<String, String?> = mutableMapOf(
        "border-top-left-radius" to null,
        "border-top-right-radius" to null,
        "border-bottom-right-radius" to null,
        "border-bottom-left-radius" to null,
    )

    val layoutStyles = styleString(
        "position" to "absolute",
        "left" to "${mobileNode.x}px",
        "top" to "${mobileNode.y}px",
        "width" to "${mobileNode.width}px",
        "height" to "${mobileNode.height}px",
    )
    if (mobileNode.zIndex != 0f) {
        // the pair is built but not added to any style
        "z-index" to mobileNode.zIndex
    }

    var animationStyles: MutableMap<String, String> = mutableMapOf()
    val transformMatrix = mobileNode.transformMatrix
    if (transformMatrix != null && !transformMatrix.isIdentity) {
        val values = FloatArray(9)
        transformMatrix.getValues(values)
        // Indices 0, 3, 1, 4, 2, 5 put a row-major 3x3 affine matrix into CSS matrix(a, b, c, d,
        // e, f) order, and the last three values are not read.
        animationStyles.put("transform", "matrix(${values[0]}, ${values[3]}, ${values[1]}, ${values[4]}, ${values[2]}, ${values[5]})")
        animationStyles.put("transform-origin", "0 0")
    }

    val backgroundData = mobileNode.backgroundImage
    if (backgroundData != null) {
        // Equal background strings give equal digests, so repeated images share one bg- class
        // name, while assets still gets one entry per node.
        val digestBytes = DigestHolder.digest.digest(backgroundData.toByteArray(Charsets.UTF_8))
        // lowercase hex encoding of the digest
        val hexBuilder = StringBuilder(digestBytes.size * 2)
        for (value in digestBytes) {
            // Masking after the shift handles negative bytes: -89 (0xA7) gives (-6 and 15) = 10,
            // which is 'a', and (-89 and 15) = 7, which is '7'.
            hexBuilder.append("0123456789abcdef"[(value.toInt() shr 4) and 0xf])
            hexBuilder.append("0123456789abcdef"[value.toInt() and 0xf])
        }
        val hash = hexBuilder.toString()
        val pair = TaggedPair(hash, backgroundData)
        val className = "bg-${pair.first}"
        classNames.add(className)

        assets.add(ImageAsset(pair, className))

        animationStyles.put("background-repeat", "no-repeat")
        animationStyles.put("background-position", "center")
        animationStyles.put("background-size", "100% 100%")
    }

    // A later declaration of the same property wins in inline CSS, so node styles override
    // animation styles, and defaultStyles override everything before them.
    var nodeStyleParts = ""
    nodeStyleParts += layoutStyles
    nodeStyleParts += joinStyles("", animationStyles)
    nodeStyleParts += joinStyles("px", cornerRadii)
    nodeStyleParts += joinStyles("", nodeStyles)
    nodeStyleParts += if (mobileNode.interactive) joinStyles("", defaultStyles) else ""

    val identifier = mobileNode.nodeId

    var resourceName: String? = null
    val elementId = mobileNode.elementId
    if (elementId != null) {
        val replacement = ResourceNamePatterns.replacement
        // The patterns run in sequence with the same replacement, and each one works on the
        // previous result.
        val firstPass = ResourceNamePatterns.firstPattern.replace(elementId, replacement)
        val secondPass = ResourceNamePatterns.secondPattern.replace(firstPass, replacement)
        resourceName = ResourceNamePatterns.thirdPattern.replace(secondPass, replacement)
    }

    // id and mobile-id both carry nodeId; data-resource-name stays null when elementId is null.
    var attributes: Map<String, Any?> = mutableMapOf(
        "id" to identifier,
        "style" to nodeStyleParts,
        "data-view-class" to mobileNode.className,
        "mobile-id" to identifier,
        "data-resource-name" to resourceName,
    )

    if (mobileNode.tagName == "iframe") {
        // += on this read-only Map builds a new map that includes the pair.
        attributes += ("sandbox" to "allow-same-origin")
        attributes += ("scrolling" to "no")
    }

    if (classNames.isNotEmpty()) {
        attributes += ("class" to classNames.joinToString(" "))
    }

    return attributes
}

/**
 * The children are converted before the node itself, so assets gets the descendants' images before
 * the parent's image.
 */
internal fun toRenderedNode(mobileNode: MobileNode, assets: ArrayList<ImageAsset>): ElementNode {
    var children = mutableListOf<ElementNode>()
    if (mobileNode.children.isNotEmpty()) {
        for (element in mobileNode.children) {
            children.add(toRenderedNode(element, assets))
        }
    }

    return ElementNode(
        id = mobileNode.id,
        tagName = mobileNode.tagName,
        attributes = toNodeAttributes(mobileNode, assets),
        children = children,
    )
}
