/*
 * Records a wrapper that failed, with its error code and the wrapper list that led to it.
 */
package ads.async

import vast.error.LinearErrorCode
import vast.model.Wrapper

data class WrapperFailure(
    val error: LinearErrorCode,
    val wrapper: Wrapper,
    val wrappers: List<Wrapper>
) : AdMarker {
    override fun toString(): String =
        "Failure(error=$error, wrapper=$wrapper, wrappers=$wrappers)"
}
