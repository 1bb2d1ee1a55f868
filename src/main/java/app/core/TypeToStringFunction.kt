/*
 * Adapts any type to its toString text for use as a function value.
 */
package app.core

internal object TypeToStringFunction:(AdConfig)->CharSequence{
    override operator fun invoke(type:AdConfig):CharSequence=type.toString()
}
