/*
 * Chains two substitutions: lookups try the first and fall back to the second, while annotation
 * filtering and top-level preparation feed the first's output into the second. Approximation and
 * nullability report true when either part does.
 */
package app.core

import app.annotations.Annotations

class CompositeTypeSubstitution(
    private val first:TypeSubstitution,
    private val second:TypeSubstitution
):TypeSubstitution(){
    override fun requiresApproximation():Boolean = first.requiresApproximation() || second.requiresApproximation()

    override fun isNullable():Boolean = first.isNullable() || second.isNullable()

    override fun filterAnnotations(annotations:Annotations):Annotations = second.filterAnnotations(first.filterAnnotations(annotations))

    override operator fun get(key:AdConfig):ImaAdsComponents? = first[key] ?:second[key]

    override fun prepareTopLevelType(topLevelType:AdConfig,position:TypePosition):AdConfig = second.prepareTopLevelType(first.prepareTopLevelType(topLevelType,position),position)
}
