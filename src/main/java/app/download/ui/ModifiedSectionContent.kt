/*
 * Wraps DetailsLabel and forwards every argument to it unchanged and in the same order, with no
 * layout, state or defaults of its own.
 */
package app.download.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun ModifiedSectionContent(
    contentModifier: Modifier,
    containerColor: Color,
    contentColor: Color,
    content: (@Composable () -> Unit)?,
    title: String?,
    sectionContent: (@Composable () -> Unit)?,
    content2: (@Composable () -> Unit)?,
    titleColor: Color
) {
    DetailsLabel(contentModifier, containerColor, contentColor, content, title, sectionContent, content2, titleColor)
}
