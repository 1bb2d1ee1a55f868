/*
 * IMA ad source; loadWithBitmovin defaults to false and the advertising context to null.
 */
package ad

import ads.AdvertisingContext

data class Ima(
    override val tag: String,
    val vastLoadTimeout: Double,
    val videoLoadTimeout: Double,
    val bitmovinAdvertisingContext: AdvertisingContext? = null,
    val loadWithBitmovin: Boolean = false
) : AdSource(tag)
