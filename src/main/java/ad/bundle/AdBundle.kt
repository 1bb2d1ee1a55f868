package ad.bundle

import vast.model.InlineAd
import vast.model.Wrapper

/** An inline ad and the wrappers that led to it, outermost first. */
data class AdBundle(val ad: InlineAd, val wrappers: List<Wrapper>)
