/*
 * Wraps a fixed progress value in a lambda that always returns it.
 */
package app.ui2

fun FloatProvider(progress: Float): () -> Float {
    return  { progress }
}
