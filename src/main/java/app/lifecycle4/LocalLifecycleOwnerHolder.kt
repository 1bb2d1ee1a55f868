/*
 * Resolves a LocalLifecycleOwner composition local once, on first use of the holder. It loads
 * Compose UI's getter by reflection and uses its value when the method has no @Deprecated
 * annotation. A reflection failure, a deprecated getter or a null result falls back to a static
 * local whose default always throws.
 */
package app.lifecycle4

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LocalLifecycleOwnerHolder {

    // Reuses the platform's LocalLifecycleOwner when its getter is present and not annotated with hd.c_2
    @Suppress("UNCHECKED_CAST")
    val LocalLifecycleOwner: CompositionLocal<LifecycleOwner> = runCatching {
        val classLoader = LifecycleOwner::class.java.classLoader!!
        val method = classLoader
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            .getMethod("getLocalLifecycleOwner")
        if (method.annotations.none { it is Deprecated }) {
            method.invoke(null) as? CompositionLocal<LifecycleOwner>
        } else {
            null
        }
    }.getOrNull() ?: staticCompositionLocalOf(MissingLifecycleOwner.DEFAULT)
}
