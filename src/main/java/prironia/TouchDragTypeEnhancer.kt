/*
 * Moves an orientation triple as the primary pointer is dragged, and separately derives
 * nullability information for Java types. The type side merges default qualifiers with a type's
 * annotations, flattens the type and its arguments into a preorder list, and reads qualifiers from
 * flexible bounds and type-parameter bounds. Each role stores differently typed values in the
 * shared fields. In the drag role, position must hold a DoubleTriple and pendingOffset a
 * PointFLike before move events arrive. In the type role, touchStart must hold the resolver
 * context.
 */
package prironia

import android.view.MotionEvent
import androidx.dynamicanimation.animation.PointFLike
import checker.TypeSystemOperations
import components.JavaResolverComponents
import descriptors.Annotated
import descriptors.ClassDescriptor
import descriptors.TypeParameterDescriptor
import fqname.FqNameUnsafe
import javadescriptors.LazyJavaTypeParameterDescriptor
import jvmload.AnnotationQualifierApplicabilityType
import jvmload.JavaTypeQualifiersByElementType
import jvmload.TypeArgumentsFunction
import lazyresolve.LazyJavaResolverContext
import model.KotlinTypeMarker
import orientation.DoubleTriple
import orientation.OrientationSource
import resolve.DescriptorUtils
import types.KotlinType
import types.SimpleType
import types.TypeEnhancements
import types.TypeUtils

/**
 * Serves two roles with the same fields: tracking touch drags that move an orientation,
 * and helpers that read nullability and default qualifiers of Java types.
 */
class TouchDragTypeEnhancer : OrientationSource {
    /**
     * Set from the type container by the full constructor, yet read as a DoubleTriple by
     * currentOrientation and onTouch; each applied drag step replaces it with a new triple.
     */
    @JvmField
    var position: Any? = null

    /**
     * When false, a down event is ignored unless a touch start is already recorded, so no gesture
     * can begin.
     */
    @JvmField
    var scrollable: Boolean = false

    /**
     * Last pointer position as a PointFLike during a gesture, and null when none is active;
     * toIndexed instead reads it as the resolver context given to the full constructor.
     */
    @JvmField
    var touchStart: Any? = null

    /**
     * Movement accumulated since the last applied step, as a PointFLike; the full constructor
     * stores the applicability type here.
     */
    @JvmField
    var pendingOffset: Any? = null

    /**
     * True once accumulated movement has passed the threshold, so later moves apply without
     * checking it again; a down event clears it.
     */
    @JvmField
    var dragStarted: Boolean = false

    constructor(
        typeContainer: Annotated?,
        scrollable: Boolean,
        containerContext: LazyJavaResolverContext,
        applicabilityType: AnnotationQualifierApplicabilityType?,
        dragStarted: Boolean
    ) {
        position = typeContainer
        this.scrollable = scrollable
        touchStart = containerContext
        pendingOffset = applicabilityType
        this.dragStarted = dragStarted
    }

    /**
     * Leaves all fields at their defaults, so onTouch returns false for every event until
     * scrollable or touchStart is set.
     */
    constructor()

    override fun currentOrientation(): DoubleTriple? {
        return position as DoubleTriple?
    }

    fun onTouch(event: MotionEvent): Boolean {
        // Only events with action index 0 are handled, and only while a gesture is recorded or
        // scrolling is enabled; anything else returns false.
        if (event.actionIndex == 0 && ((touchStart as PointFLike?) != null || scrollable)) {
            val actionMasked = event.actionMasked
            // Masked actions 0, 1 and 2 are MotionEvent down, up and move; any other action, such
            // as cancel, falls through to false.
            if (actionMasked != 0) {
                if (actionMasked != 1) {
                    if (actionMasked == 2) {
                        // A move before any down, which is possible while scrollable is true, has
                        // no start point and is ignored.
                        val last = touchStart as PointFLike?
                        if (last != null) {
                            val x = event.x
                            val y = event.y
                            touchStart = PointFLike(x, y)
                            val dx = x - last.x
                            val dy = y - last.y
                            // Skips moves where both deltas are zero, because the test fails only
                            // when dx equals dy and dx is 0.
                            if (dx != dy || dx != 0.0f) {
                                val offset = pendingOffset as PointFLike
                                val offsetX = offset.x + dx
                                offset.x = offsetX
                                val offsetY = offset.y + dy
                                offset.y = offsetY
                                // A drag only starts once the accumulated movement exceeds 10 pixels.
                                if (dragStarted || !(Math.sqrt((offsetY * offsetY + offsetX * offsetX).toDouble()).toFloat() <= 10.0)) {
                                    dragStarted = true
                                    val horizontal = offset.x
                                    val vertical = offset.y
                                    val current = position as DoubleTriple
                                    // Vertical movement is added to the first component and
                                    // horizontal movement to the third; the second component is
                                    // kept as it was.
                                    val first = current.first + vertical
                                    val second = 0.0 + current.second
                                    val third = horizontal + current.third
                                    position = DoubleTriple(first, second, third)
                                    // Zeroing the offset makes the next step apply only movement
                                    // made after this one.
                                    offset.x = 0.0f
                                    offset.y = 0.0f
                                    return true
                                }
                            }
                        }
                    }
                } else {
                    // Up ends the gesture and returns true only if a drag was in progress, so a
                    // tap without a drag is not consumed.
                    touchStart = null
                    if (dragStarted) {
                        dragStarted = false
                        return true
                    }
                }
            } else {
                // Down starts a fresh gesture: it clears the drag flag and any leftover offset,
                // then records the start point.
                dragStarted = false
                (pendingOffset as PointFLike?)?.let {
                    it.x = 0.0f
                    it.y = 0.0f
                }
                val x = event.x
                val y = event.y
                touchStart = PointFLike(x, y)
            }
        }
        return false
    }

    /**
     * Requires touchStart to hold a LazyJavaResolverContext. Merges the context's lazily computed
     * default qualifiers with the type's own annotations. Returns the root entry followed by every
     * entry reachable through TypeArgumentsFunction, in preorder.
     */
    fun toIndexed(type: KotlinTypeMarker): ArrayList<Any?> {
        val context = touchStart as LazyJavaResolverContext
        val defaultQualifiers = (context.defaultTypeQualifiersLazy as Lazy<*>).value as JavaTypeQualifiersByElementType?
        val components = context.components as JavaResolverComponents
        val annotations = (type as KotlinType).annotations
        val qualifiers = components.annotationTypeQualifierResolver.extractAndMergeDefaultQualifiers(defaultQualifiers, annotations)
        val root = TypeAndDefaultQualifiers(type, qualifiers, null)
        val children = TypeArgumentsFunction(this, 17)
        val result = ArrayList<Any?>(1)
        flattenTree(root, result, children)
        return result
    }

    companion object {
        @JvmStatic
        fun flattenTree(node: Any?, result: ArrayList<Any?>, children: TypeArgumentsFunction) {
            result.add(node)
            val iterable = children.invoke(node) as Iterable<*>?
            if (iterable != null) {
                for (child in iterable) {
                    flattenTree(child, result, children)
                }
            }
        }

        @JvmStatic
        fun boundsNullability(typeParameter: TypeParameterDescriptor): NullabilityQualifierWithMigrationStatus? {
            if (typeParameter is LazyJavaTypeParameterDescriptor) {
                val upperBounds = typeParameter.upperBounds
                // Bounds that are all error types give no information.
                if (upperBounds.any { !TypeSystemOperations.isError(it) }) {
                    val enhancedBounds = when {
                        // If any bound carries its own qualifier, all bounds are judged as they
                        // are; otherwise only the enhancements of bounds that have one are judged.
                        upperBounds.any { nullabilityQualifier(it) != null } -> upperBounds
                        upperBounds.any { TypeEnhancements.getEnhancement(it) != null } ->
                            upperBounds.mapNotNull { TypeEnhancements.getEnhancement(it) }
                        else -> return null
                    }
                    // NULLABLE needs every judged bound to be nullable; a single non-null bound
                    // gives NOT_NULL. For example, bounds Any? and String give NOT_NULL.
                    val qualifier = if (enhancedBounds.all { TypeSystemOperations.isNullableType(it) }) {
                        NullabilityQualifier.NULLABLE
                    } else {
                        NullabilityQualifier.NOT_NULL
                    }
                    // The flag is true exactly when enhancements were judged, because mapNotNull
                    // builds a new list while the other branch reuses upperBounds itself.
                    return NullabilityQualifierWithMigrationStatus(qualifier, enhancedBounds !== upperBounds)
                }
            }
            return null
        }

        @JvmStatic
        fun fqNameUnsafe(type: SimpleType): FqNameUnsafe? {
            val dontCare = TypeUtils.DONT_CARE
            val classifier = type.constructor.declarationDescriptor
            val classDescriptor = if (classifier is ClassDescriptor) classifier else null
            if (classDescriptor != null) {
                return DescriptorUtils.getFqName(classDescriptor)
            }
            return null
        }

        @JvmStatic
        fun nullabilityQualifier(type: KotlinTypeMarker): NullabilityQualifier? {
            val lower = TypeSystemOperations.asFlexibleType(type)?.let { TypeSystemOperations.lowerBound(it) }
                ?: TypeSystemOperations.asSimpleType(type)!!
            if (TypeSystemOperations.isMarkedNullable(lower)) {
                return NullabilityQualifier.NULLABLE
            }
            val upper = TypeSystemOperations.asFlexibleType(type)?.let { TypeSystemOperations.upperBound(it) }
                ?: TypeSystemOperations.asSimpleType(type)!!
            if (!TypeSystemOperations.isMarkedNullable(upper)) {
                return NullabilityQualifier.NOT_NULL
            }
            // Reached when the lower bound is not nullable but the upper one is, as in
            // String..String?, where nullability is unknown.
            return null
        }
    }
}
