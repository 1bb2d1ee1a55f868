/*
 * Holds two shared EnhancedTypeAnnotations instances as static fields, one built from the enhanced
 * nullability annotation name and one from the enhanced mutability annotation name.
 */
package prironia

import annotations.EnhancedTypeAnnotations
import jvmload.JvmAnnotationNames

abstract class EnhancementAnnotations {
    companion object {
        @JvmField
        val enhancedNullabilityAnnotations: EnhancedTypeAnnotations =
            EnhancedTypeAnnotations(JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)

        @JvmField
        val enhancedMutabilityAnnotations: EnhancedTypeAnnotations =
            EnhancedTypeAnnotations(JvmAnnotationNames.ENHANCED_MUTABILITY_ANNOTATION)
    }
}
