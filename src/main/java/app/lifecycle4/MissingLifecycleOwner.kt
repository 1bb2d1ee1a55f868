/*
 * Acts as the default factory for the fallback composition local, so reading that local without a
 * provided owner always throws IllegalStateException.
 */
package app.lifecycle4

import androidx.lifecycle.LifecycleOwner

class MissingLifecycleOwner : () -> LifecycleOwner{
    companion object{
        val DEFAULT = MissingLifecycleOwner()
    }


    override fun invoke(): LifecycleOwner {
        throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
    }
}
