/*
 * Stores lower and upper bounds but answers every type query property from whatever getDelegate
 * returns, so subclasses decide which type represents the pair. toString renders through the
 * default DescriptorRenderer, passing this object itself.
 */
package app.core

import app.typesystem.FlexibleMarker
import app.renderer.DescriptorRenderer
import members.scope.DescriptorProvider

abstract class FlexibleType(
    val lowerBound:AdErrorCallback,
    val upperBound:AdErrorCallback
):ImaAdLoaderProvider(),FlexibleMarker{
    final override val arguments:List<TypeArgument>
        get() = getDelegate().arguments
    final override val attributes:TypeAttributes
        get() = getDelegate().attributes
    final override val constructor:AdsBindingsFactory
        get() = getDelegate().constructor
    final override val isMarkedNullable:Boolean
        get() = getDelegate().isMarkedNullable
    override val memberScope:DescriptorProvider
        get() = getDelegate().memberScope

    /**
     * Called again on every property read, so its result should stay the same between reads.
     */
    abstract fun getDelegate():AdErrorCallback

    abstract fun renderBounds(lowerRendered:DescriptorRenderer,upperRendered:DescriptorRenderer):String

    override fun toString():String = DescriptorRenderer.DEFAULT.renderType(this)
}
