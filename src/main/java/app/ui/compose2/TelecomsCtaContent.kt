/*
 * Draws the inside of telecoms activation buttons from a TelecomsActivationState, with the
 * selector choosing between the continue, resend-code and happy-streaming content. Case 0 and the
 * default case show a fixed-size spinner instead of their label while isLoading is true. Case 1
 * shows the resend label, followed by a minutes-and-seconds countdown while timerValue is above
 * zero. State is read each time the instance is invoked.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors
import app1001.common.domain.model.telecoms.TelecomsActivationState
import tv.app1001.android.R

class TelecomsCtaContent(
    private val state: TelecomsActivationState,
    private val selector: Int,
) {
    @Composable
    operator fun invoke(receiver: RowScope) {
        when (selector) {
            0 -> {
                // While loading, a 24dp spinner in the theme background colour replaces the
                // continue label.
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = LocalColors.current.background,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.continueButton),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            1 -> {
                // Centres the label and the countdown together in a row, inside the caller's row.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.resendCode),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // At zero or below, only the resend label shows and the countdown is left out
                    // entirely.
                    if (state.timerValue > 0) {
                        // Forcing left-to-right keeps the minutes before the seconds even in
                        // right-to-left locales.
                        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                            // For example, timerValue 125 gives 125 / 60 = 2 and 125 % 60 = 5,
                            // which shows as " 02 : 05". %02d only sets a minimum width, so 6000
                            // seconds shows as " 100 : 00".
                            Text(
                                text = " ${"%02d".format(state.timerValue / 60)} : ${"%02d".format(state.timerValue % 60)}",
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }

            else -> {
                // Every selector other than 0 and 1 lands here. It mirrors case 0 but shows the
                // happy-streaming label.
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = LocalColors.current.background,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.happyStreamingButton),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
