/*
 * Draws a one-line section heading row, and a Box whose graphics layer comes from a state object.
 * SectionContent emits nothing unless text is non-null, and TitleLayer adds no layout of its own
 * beyond the Box.
 */
package app.download.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors

@Composable
fun SectionContent(text: String?, header: (@Composable () -> Unit)?, textColor: Color, content: (@Composable () -> Unit)?) {
     // A null text skips the whole section, including header, so header can never be shown on its
     // own.
     if (text != null) {
          // header is emitted before and outside the Row, so it lands in the caller's layout
          // rather than beside the text.
          header?.invoke()
          Row(
              Modifier.fillMaxWidth(1f),
              horizontalArrangement = Arrangement.spacedBy(6.dp),
              verticalAlignment = Alignment.CenterVertically
          ) {
              // The optional leading slot sits 6 dp before the text, vertically centered with it.
              content?.invoke()
              // Because the color argument is set, textColor overrides AppColors.SectionTitle from
              // the style unless it is Color.Unspecified; longer text is cut to one line.
              Text(
                  text,
                  Modifier.fillMaxWidth(1f),
                  color = textColor,
                  maxLines = 1,
                  style = MaterialTheme.typography.h5.copy(
                      color = AppColors.SectionTitle,
                      fontSize = 18.sp,
                      fontWeight = FontWeight(600),
                      letterSpacing = 0.5.sp,
                      lineHeight = 24.sp,
                      platformStyle = PlatformTextStyle(includeFontPadding = false),
                      lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both)
                  )
              )
          }
     }
}

// Box whose graphics layer is driven by the given state, providing color and text style to its content.
@Composable
fun TitleLayer(modifier: Modifier, layerState: v.j0_2, contentColor: Color, textStyle: TextStyle, content: @Composable () -> Unit) {
     // remember keyed on layerState rebuilds the layer argument only when a different layerState
     // arrives, so recompositions with the same state reuse it.
     Box(modifier.graphicsLayer(remember(layerState) { U.E_2(layerState, 0) })) {
          U.I_2.b(contentColor, textStyle, content)
     }
}
