/*
 * Type substitution that maps projection keys to their projections and turns star projections into
 * out-projections of the same type.
 */
package app.types

import app.captured.ProjectionTypeKey
import app.core.TypeKey
import app.core.TypeProjection
import app.core.TypeProjectionImpl
import app.core.TypeSubstitution
import app.core.TypeVariance

class OutProjectionSubstitution : TypeSubstitution() {
    override fun get(key: TypeKey): TypeProjection? {
        // Keys that are not a ProjectionTypeKey yield null, and non-star projections are returned
        // unchanged.
        val projectionKey = key as? ProjectionTypeKey ?: return null
        // A star projection is replaced by an out-projection of its type.
        return if (projectionKey.projection().isStarProjection()) {
            TypeProjectionImpl(projectionKey.projection().type, TypeVariance.OUT_VARIANCE)
        } else projectionKey.projection()
    }
}
