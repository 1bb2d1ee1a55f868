/*
 * Bundles unrelated callbacks behind one Function2, picked by kind together with the captured
 * value. The drawing branch keeps a render effect on the node and rebuilds it only when needed,
 * looking it up first in a shared cache keyed by the effect parameters, then applies it to the
 * layer and draws. The search branches return the match position paired with the match length, or
 * null when nothing matches.
 */
package app.render

import android.os.Trace
import app.draw.DrawScope
import app.layer.DrawPainter
import app.media2.LayerEffect
import app.paint.LayerDrawing
import app.trace.Tracing

/**
 * Two-argument function selected by [kind]: 0 draws the effect layer of a node,
 * 1 finds the next match of any of the captured characters, any other value
 * finds the next match of any of the captured strings.
 */
class RangeFunction(@JvmField val captured: Any?, @JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = first as DrawScope
                val layer = second as DrawPainter
                val node = captured as AdConfig
                val params = node.params
                // The stored effect is reused unless it is missing or dirtyFlags shares a bit with
                // the mask.
                if (node.renderEffect == null || (params.dirtyFlags and 0x5d6f3) != 0) {
                    val scale = EffectMath.scaleFactor(params)
                    var radius = EffectMath.blurRadius(params)
                    // NaN is replaced with 0 before it goes into the key and the effect.
                    if (radius.isNaN()) {
                        radius = 0f
                    }
                    val noise = EffectMath.noiseLevel(params)
                    val tints = EffectMath.tints(params)
                    val tintColor = params.tintColor
                    val backgroundColor = params.backgroundColor
                    // maskMode is part of the key, so masked and unmasked nodes get separate cache
                    // entries.
                    val maskMode = if (params.mask == null) 3 else 0
                    // The trace section covers only lookup and creation; finally closes it even if
                    // creation throws.
                    Trace.beginSection(Tracing.label("HazeEffectNode-getOrCreateRenderEffect"))
                    val created: LayerEffect?
                    try {
                        val key = EffectKey(radius, noise, scale, tintColor, backgroundColor, tints, 1.0f, null, maskMode)
                        // reuse a cached effect for the same key, refreshing its access time
                        val entry = EffectMath.cache.entries[key]
                        var cached: LayerEffect? = if (entry != null) {
                            entry.lastAccess = System.currentTimeMillis()
                            entry.value as LayerEffect?
                        } else {
                            null
                        }
                        // A null result from the factory is not cached, so the next rebuild tries
                        // again.
                        if (cached == null) {
                            cached = EffectFactory.create(params, key)
                            if (cached != null) {
                                EffectMath.cache.put(key, cached)
                            }
                        }
                        created = cached
                    } finally {
                        Trace.endSection()
                    }
                    node.renderEffect = created
                }
                val effect = node.renderEffect
                val impl = layer.impl
                // The layer's effect is set only when it differs from the node's; alpha is applied
                // on every draw.
                if (impl.getEffect() != effect) {
                    impl.setEffect(effect)
                }
                layer.setAlpha(params.alpha)
                LayerDrawing.drawLayer(scope, layer)
                Unit
            }

            // Each match is one character, so the length is always 1. Example: "a,b" with ',' from
            // 0 gives (1, 1).
            1 -> (first as CharSequence).indexOfAny(captured as CharArray, second as Int, false).takeIf { it >= 0 }
                ?.let { Pair(it, 1) }

            else -> {
                // Both paths yield (index, delimiter), which the trailing let turns into (index,
                // length). Example: "a--b" with ["--"] from 0 gives (1, 2).
                val charSequence = first as CharSequence
                val startIndex = second as Int
                val delimiters = captured as List<*>
                if (delimiters.size == 1) {
                    val delimiter = delimiters.single() as String
                    charSequence.indexOf(delimiter, startIndex, false).takeIf { it >= 0 }
                        ?.let { Pair<Int, String>(it, delimiter) }
                } else {
                    // A negative start is clamped to 0, and the scan runs up to the length
                    // inclusive. At each position the first delimiter in list order wins, so
                    // ["ab", "abc"] on "abc" gives (0, 2).
                    val start = if (startIndex < 0) 0 else startIndex
                    var found: Pair<Int, String>? = null
                    for (matchAt in start..charSequence.length) {
                        val matched = if (charSequence is String) {
                            delimiters.firstOrNull { (it as String).regionMatches(0, charSequence, matchAt, it.length, false) }
                        } else {
                            delimiters.firstOrNull { (it as String).regionMatches(0, charSequence, matchAt, it.length, false) }
                        } as String?
                        if (matched != null) {
                            found = Pair<Int, String>(matchAt, matched)
                            break
                        }
                    }
                    found
                }?.let { (index, delimiter) -> Pair(index, delimiter.length) }
            }
        }
    }
}
