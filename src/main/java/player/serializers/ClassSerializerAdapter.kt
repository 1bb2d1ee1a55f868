/*
 * Extends BaseAdSerializer and exposes one shared instance built from InterstitialLinearAd::class
 * and 1, which are passed straight to the base constructor.
 */
package player.serializers

import ads.interstitial.InterstitialLinearAd
import kotlin.reflect.KClass

internal class ClassSerializerAdapter : BaseAdSerializer {
    companion object {
        val instance : ClassSerializerAdapter = ClassSerializerAdapter(InterstitialLinearAd::class, 1)
    }

    constructor(eventClass: KClass<*>, i:Int) : super(eventClass, i)

}
