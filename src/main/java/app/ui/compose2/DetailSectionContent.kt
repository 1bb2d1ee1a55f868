/*
 * Builds a detail panel with a header and a close icon, a message, a primary call-to-action button
 * and an optional second button. The selector picks one of three wrappings. Selector 0 lays out
 * the column directly. Selector 1 wraps that same column in a rounded Surface by building a second
 * instance with selector 0. Any other value, which is what the secondary constructor passes, hands
 * every field to DetailCardContent inside a Material3 Card. Button labels are drawn by
 * DetailButtonContent: style goes through its case 0 and itemCount through its case 1. onConfirm
 * drives both the close icon and the secondary button, and onClick drives only the primary button.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import app.theme2.LocalColors
import app.button.Mobile1001DetailCTAButton

/**
 * stringRes and headerRes are string resource ids for the body text and the title. style is the
 * resource id of the primary button label. itemCount is used as the resource id of the secondary
 * button label, and null leaves that button out.
 */
class DetailSectionContent(
    private val stringRes: Int,
    private val onClick: () -> Unit,
    private val itemCount: Int?,
    private val headerRes: Int,
    private val onConfirm: () -> Unit,
    private val style: Int,
    private val selector: Int,
) {
    /**
     * Takes headerRes before itemCount and onClick after them, in the same order DetailCardContent
     * receives them. It always sets selector 2, so instances built this way render the Card
     * branch.
     */
    constructor(
        stringRes: Int,
        headerRes: Int,
        itemCount: Int?,
        onClick: () -> Unit,
        onConfirm: () -> Unit,
        style: Int,
    ) : this(stringRes, onClick, itemCount, headerRes, onConfirm, style, 2)

    @Composable
    operator fun invoke() {
        // Selector 0 is the only branch that draws content itself. Selector 1 delegates to it, and
        // the default branch delegates to DetailCardContent.
        when (selector) {
            0 -> {
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // SpaceBetween pushes the title to the start and the close icon to the end.
                    // The title's 8dp end padding keeps a long title off the icon.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The title colour is read from AppColors directly, while the body text
                        // and buttons read LocalColors.current. A palette provided through
                        // LocalColors therefore does not recolour the title.
                        Text(
                            text = stringResource(headerRes),
                            modifier = Modifier.padding(end = 8.dp),
                            color = AppColors.colorOnBackground,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                        )
                        // The close icon calls onConfirm, the same callback as the secondary
                        // button, not onClick. It has no content description.
                        IconButton(onClick = onConfirm) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    }

                    Text(
                        text = stringResource(stringRes),
                        modifier = Modifier.fillMaxWidth(),
                        color = LocalColors.current.colorOnBackground,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )

                    // The primary button is 56dp tall with 16dp rounded corners and an accent
                    // fill.
                    Mobile1001DetailCTAButton(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(56.dp),
                        onClick = onClick,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = LocalColors.current.accent),
                    ) {
                        // this is the button's content scope, passed as DetailButtonContent's Any?
                        // receiver. Case 0 ignores it and draws style as bold text.
                        DetailButtonContent(style, 0)(this)
                    }

                    // Optional secondary button, shown only when a label is given
                    itemCount?.let {
                        // This button passes no shape, so it keeps the button's default shape,
                        // unlike the 16dp rounded primary button.
                        Mobile1001DetailCTAButton(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .height(56.dp),
                            onClick = onConfirm,
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
                        ) {
                            // it is the non-null itemCount, drawn as accent text through
                            // DetailButtonContent case 1.
                            DetailButtonContent(it, 1)(this)
                        }
                    }
                }
            }

            1 -> {
                // The Surface adds 24dp outer padding and 24dp rounded corners on top of the
                // column's own 16dp inner padding.
                Surface(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(24.dp),
                    shape = RoundedCornerShape(24.dp),
                    color = LocalColors.current.background,
                ) {
                    // A new instance with selector 0 draws the column inside the Surface. Since
                    // case 0 never builds another instance, the nesting stops after one level.
                    DetailSectionContent(
                        stringRes = stringRes,
                        onClick = onClick,
                        itemCount = itemCount,
                        headerRes = headerRes,
                        onConfirm = onConfirm,
                        style = style,
                        selector = 0,
                    )()
                }
            }

            else -> {
                // Container and content colours come from LocalColors, so text inside the card
                // defaults to colorOnBackground.
                Card(
                    colors =
                        CardDefaults.cardColors(
                            containerColor = LocalColors.current.background,
                            contentColor = LocalColors.current.colorOnBackground,
                        ),
                ) {
                    // Receives the same arguments in the secondary constructor's order, plus the
                    // card's content scope.
                    DetailCardContent(stringRes, headerRes, itemCount, onClick, onConfirm, style)(this)
                }
            }
        }
    }
}
