package app.ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** A round icon button: the drawable [id] inside [border] (the details row's share). */
@Composable
fun IconButtonComposable(modifier: Modifier = Modifier, id: Int, border: BorderStroke, onClick: () -> Unit) {
    IconButton(onClick, modifier.border(border, CircleShape)) { Icon(painterResource(id), null) }
}
