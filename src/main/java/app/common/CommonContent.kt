package app.common

import androidx.compose.runtime.Composable

/** Written for the first commit's app/ui/phone/PhoneSearchContent, whose first block is this shared block with no content: it draws [content], and nothing for null. */
@Composable
fun CommonContent(content: (@Composable () -> Unit)?) {
    content?.invoke()
}
