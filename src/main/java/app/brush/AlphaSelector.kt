/*
 * Yields the style's alpha when kind is 0, and the whole style for any other kind, on each
 * invocation.
 */
package app.brush

class AlphaSelector(val style: BrushSpec, kind :Int): () -> Any{
    val kind = kind
    override fun invoke(): Any {
        when(kind){
            0 -> {val alpha:Float = style.alpha
                return alpha    }
            else -> return style
        }
    }
}
