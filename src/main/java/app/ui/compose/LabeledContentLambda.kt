/*
 * Composable adapter forwarding a title, a content slot and a click handler to LabeledContent.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import app.ui.LabeledContent

@Composable
fun LabeledContentLambda(
    title: String,
    content: @Composable () -> Unit,
    onClick: () -> Unit
) {
    LabeledContent(title, content, onClick)
}
