/*
 * Forwards to a fixed delegate; withAttributes returns itself only for the identical attributes
 * object and otherwise wraps itself in AdsBindings, while withNullability rebuilds from the
 * delegate and then reapplies the current attributes.
 */
package app.core

abstract class DelegatingType(
    private val delegate:AdErrorCallback
):ImaAdsComponentsProvider(){
    final override fun getDelegate():AdErrorCallback = delegate

    final override fun withAttributes(newAttributes:TypeAttributes):AdErrorCallback = if(newAttributes === attributes)this else AdsBindings(this, newAttributes)

    final override fun withNullability(nullable:Boolean):AdErrorCallback = if(nullable == isMarkedNullable)this else delegate.withNullability(nullable).withAttributes(attributes)
}
