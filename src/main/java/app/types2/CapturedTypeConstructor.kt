/*
 * Acts as the type constructor behind a captured projection: it has no parameters and no
 * classifier, is never denotable, and takes its built-ins from the projected type's own
 * constructor. Its only supertype is the projected type for an out projection and the nullable Any
 * type otherwise. supertypeHolder is a mutable slot left null here.
 */
package app.types2

import app.core.AdConfig
import app.core.ImaAdsComponents
import app.core.Variance
import builtins.BuiltIns
import descriptors.Classifier
import model.DigestHolder

class CapturedTypeConstructor(
    public override val projection: ImaAdsComponents
) : TypeConstructor {
    @JvmField
    var supertypeHolder: DigestHolder? = null

    init {
        // the projection kind is read here but not checked
        projection.projectionKind
        Variance.INVARIANT
    }

    public override val builtIns: BuiltIns
        get() = projection.type.constructor.builtIns

    public override val operatorTable: Classifier?
        get() = null

    public override val parameters: List<Nothing>
        get() = emptyList()

    public override val supertypes: Collection<AdConfig>
        get() = listOf(
            (if (projection.projectionKind == Variance.OUT_VARIANCE)
                projection.type
            else builtIns.nullableAnyType)!!
        )

    public override fun isDenotable(): Boolean = false

    public override fun toString(): String = "CapturedTypeConstructor($projection)"
}
