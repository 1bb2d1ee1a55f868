/*
 * Predicate usable as a function value, true only when an unwrapped type's key is a
 * ProjectionTypeKey.
 */
package app.types

import app.captured.ProjectionTypeKey
import app.core.UnwrappedTypeWrapper

object SpecialTypePredicate : Function1<UnwrappedTypeWrapper, Boolean> {
    override fun invoke(type: UnwrappedTypeWrapper): Boolean {
        return type.typeKey() is ProjectionTypeKey
    }
}
