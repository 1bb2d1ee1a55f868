package adaptive

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Written from its caller (programdetail's container item): the content's start and end inset on wide screens. */
fun Modifier.horizontalContentPadding(padding: Dp): Modifier = padding(horizontal = padding)
