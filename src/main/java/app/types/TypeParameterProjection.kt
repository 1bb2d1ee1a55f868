/*
 * Holds a type parameter together with its in-projected and out-projected types.
 */
package app.types

import app.core.TypeWrapper
import app.descriptors.TypeParameterDescriptor

class TypeParameterProjection(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: TypeWrapper,
    val outProjection: TypeWrapper
)
