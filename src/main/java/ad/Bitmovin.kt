/*
 * Ad source holding a tag, two load timeouts and optional advertising context.
 */
package ad

import ads.AdvertisingContext

data class Bitmovin(
    override val tag: String,
    val vastLoadTimeout: Double,
    val videoLoadTimeout: Double,
    val bitmovinAdvertisingContext: AdvertisingContext?
) : AdSource(tag)
