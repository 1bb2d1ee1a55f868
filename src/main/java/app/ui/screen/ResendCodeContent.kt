/*
 * Draws one of two parts of the OTP reset screen from an OtpResetPasswordState, and kind chooses
 * which. Kind 0 shows the error message. Any other kind shows the resend area: a progress spinner
 * while a new code is being requested, otherwise the resend label with an optional countdown.
 * Nothing is stored here, and each composition reads the state given at construction.
 */
package app.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import ads2.SpUnits
import app.onboarding.OnboardingLambda
import app.otp.reset.OtpResetPasswordState
import androidx.compose.material3.Text as DetailText
import app.ui2.LocalTypography
import app.theme2.AppColors
import app.theme2.LocalColors
import app.api.StringResources
import tv.app1001.android.R

internal class ResendCodeContent(
    private val state: OtpResetPasswordState,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                DetailText(
                    text = run {
                        // A set isError gives the generic unknown-error text; otherwise the
                        // message says the code was invalid.
                        if (state.isError) StringResources.getString(R.string.unknown_error_description)
                        else StringResources.getString(R.string.invalidOtp)
                    },
                    modifier = Modifier.testTag("error_message_tv"),
                    textAlign = TextAlign.Center,
                    style = TextStyle(color = AppColors.errorText, fontSize = SpUnits.sp(14))
                )
            }
            else -> {
                // While a request is loading, the spinner replaces the whole label and countdown
                // column.
                if (state.isOtpRequestLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = LocalColors.current.accent
                    )
                } else {
                    // The label and countdown are stacked and centered horizontally.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        DetailText(
                            text = StringResources.getString(R.string.resendCode),
                            modifier = Modifier,
                            style = LocalTypography.current.k.copy(
                                fontSize = SpUnits.sp(16),
                                fontWeight = FontWeight.d
                            )
                        )
                        // The countdown appears below the label only while startCountDown is set.
                        if (state.startCountDown) {
                            // The countdown is always laid out left to right.
                            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
                                // An OnboardingLambda is built with this state and kind 28 and
                                // invoked at once to draw the countdown.
                                OnboardingLambda(state, 28)()
                            }
                        }
                    }
                }
            }
        }
    }
}
