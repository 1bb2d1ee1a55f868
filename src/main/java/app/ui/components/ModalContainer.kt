/*
 * Paints [background] behind [content]; the caller's modifier comes first, so padding set in it
 * falls outside the painted area.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A box on [background] that holds [content]. */
@Composable
fun ModalContainer(modifier: Modifier, background: Color, content: @Composable () -> Unit) {
    Box(modifier.background(background)) { content() }
}
