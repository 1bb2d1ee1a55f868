/*
 * Renders one of two parts of the OTP screen from an OtpValidationState, chosen by id: 0 shows an
 * error message, and any other id shows the resend call to action. The resend branch shows a
 * spinner while resending. Otherwise it builds a centred row by hand with the resend text and,
 * when the timer is on, a left-to-right content block. Each branch runs in its own replace group,
 * so the composer keeps the slots of different branches apart. The state is captured at
 * construction, so a new state needs a new instance.
 */
package ui.otp

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.ComposeGroups
import composables.ContentLambdas
import font.FontWeight
import kotlin.jvm.internal.Lambda
import lambdas.ComposableLambdas
import app.ui.content.Arrangement
import layout.RowKt
import material3.ProgressIndicatorKt
import material3.TextKt
import material3.Typography
import material3.TypographyKt
import platform.CompositionLocalsKt
import resources.StringResources
import runtime.ComposeRuntime
import androidx.compose.ui.text.style.TextAlign
import support.ComposeHelpers
import text.TextStyle
import app.theme2.AppColors
import app.theme2.ColorPalette
import app.theme2.LocalColors
import tv.app1001.android.R
import ui.Alignment
import ui.ComposedModifiers
import androidx.compose.ui.unit.LayoutDirection
import units.TextUnits
import app.otp.validation.OtpValidationState

class ErrorOrCtaContent(
    @JvmField val state: OtpValidationState,
    @JvmField val id: Int
) : Lambda<Unit>(3), Function3<Any, Composer, Int, Unit> {
    override fun invoke(receiver: Any, composer: Composer, changed: Int) {
        when (id) {
            // The error branch has no skip check, so it redraws on every invocation.
            0 -> {
                val message: String
                // An unknown error gets the generic description; every other error is shown as an
                // invalid code.
                if (state.isUnknownError) {
                    composer.startReplaceGroup(1519794441)
                    message = StringResources.stringResource(R.string.unknown_error_description, 0, composer)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1519915682)
                    message = StringResources.stringResource(R.string.invalidOtp, 0, composer)
                    composer.endReplaceGroup()
                }
                val style = TextStyle(AppColors.errorText, TextUnits.sp(14), null, 0L, null, 0, 0, 0L, null, 16777212)
                // The test tag lets UI tests locate the error text; the message uses the error
                // colour at 14 sp.
                TextKt.Text(message, Modifier.Companion.testTag("error_message_tv"), 0L, 0L, null, 0L,
                    TextAlign(3), 0L, 0, false, 0, 0, null, style, composer, 48, 0, 65020)
            }
            else -> {
                // Skips when the composer is skipping and the change bits show no parameter
                // changed.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val current = state
                    val resending = current.isResending
                    val modifierCompanion = Modifier.Companion
                    // While a new code is being sent, a 24 dp accent-coloured spinner replaces the
                    // resend row.
                    if (resending) {
                        composer.startReplaceGroup(-1790696391)
                        val modifier = modifierCompanion.size(24.dp)
                        composer.startReplaceGroup(-1647318738)
                        val palette = composer.consume(LocalColors.palette) as ColorPalette
                        composer.endReplaceGroup()
                        ProgressIndicatorKt.CircularProgressIndicator(modifier, palette.accent(), 0.0f, 0L, 0, composer, 6, 28)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1790424242)
                        // Row layout with its content centred in both directions.
                        val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.Center, Alignment.CenterVertically, composer, 54)
                        // The key hash, local map and materialized modifier are read before the
                        // node starts, because the node setters below need them.
                        val keyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val modifier = ComposedModifiers.materializeModifier(composer, modifierCompanion)
                        val factory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        // A node is created only on first insertion; on recomposition the existing
                        // node is reused.
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                        ComposeRuntime.set(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        // Writes the key hash only when the node is new or the remembered hash
                        // differs, which avoids a redundant update.
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            ComposeHelpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                        }
                        ComposeRuntime.set(composer, modifier, ComposeUiNode.SetModifier)
                        // Body-medium typography overridden to 16 sp semibold.
                        val style = TextStyle.copyWithDefaults((composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, 0L, TextUnits.sp(16), FontWeight.SemiBold, null, 0L, null, 0, 0, 0L,
                            null, null, 16777209)
                        TextKt.Text(StringResources.stringResource(R.string.resendCode, 0, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0,
                            0, null, style, composer, 0, 0, 65534)
                        composer.startReplaceGroup(2053751181)
                        // Forces left-to-right layout for the timer content, whatever the
                        // surrounding direction is.
                        if (current.showResendTimer) {
                            ComposeRuntime.CompositionLocalProvider(
                                CompositionLocalsKt.LocalLayoutDirection.provides(LayoutDirection.Ltr),
                                ComposableLambdas.rememberComposableLambda(911901467, composer, ContentLambdas(current, 27)),
                                composer,
                                56
                            )
                        }
                        ComposeGroups.endRowGroups(composer, false, true, false)
                    }
                }
            }
        }
    }
}
