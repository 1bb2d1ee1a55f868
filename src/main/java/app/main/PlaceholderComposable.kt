/*
 * Holds one shared composable lambda that emits no UI.
 */
package app.main

import androidx.compose.runtime.Composable

/**
 * Empty composable content.
 */
internal object PlaceholderComposable {
    val placeholder: @Composable () -> Unit = {}
}
