package app.ui.icons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/** The drawable [id] names (a drawable's resource id or name), or null when it names no drawable of the app. */
@Composable
fun rememberIconPainter(id: String): Painter? {
    val context = LocalContext.current
    val resId = remember(id) {
        context.resources.getIdentifier(id, "drawable", context.packageName)
            .takeIf { runCatching { context.resources.getResourceTypeName(it) }.getOrNull() == "drawable" }
    }
    return resId?.let { painterResource(it) }
}
