/*
 * Pairs a resolved inline ad with the list of wrappers passed through to reach it.
 */
package ads.async

import vast.model.InlineAd
import vast.model.Wrapper

data class WrapperSuccess(
    val ad: InlineAd,
    val wrappers: List<Wrapper>
) : AdMarker {
    override fun toString(): String =
        "Success(ad=$ad, wrappers=$wrappers)"
}
