/*
 * Root composable for the player screen. It reads the locale settings from the first holder and
 * provides them around a PlayerScreenLambda built from the remaining holders and callbacks. The
 * callbacks are only forwarded here and never invoked, so the screen lambda decides when each one
 * fires.
 */
package app.player.compose

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function0 as Action2
import kotlin.jvm.functions.Function1 as ValueCallback2
import ui.compose.util.GraphicsUtils
import lambdas.composableLambda
import localization.LocaleSettings
import playerstate.MatchScheduleState
import runtime.ActivationHolder
import app.voucher.PlayerScreenLambda
import kotlin.jvm.internal.Lambda

class ScreenContent(
    val state: ActivationHolder,
    val onEvent: MatchScheduleState,
    val settings: ActivationHolder,
    val colors: ActivationHolder,
    val onBack: Action2,
    val onSave: Action2,
    val onCancel: Action2,
    val onReset: Action2,
    val onShare: Action2,
    val onRetry: Action2,
    val onClose: Action2,
    val onLoad: ValueCallback2,
    val onDismiss: ValueCallback2,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // When the masked changed flags equal 2 and the composer allows skipping, nothing is
        // re-emitted and the previous screen stays.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // The holder's value must be a LocaleSettings, or the cast throws during composition.
            val value = state.value as LocaleSettings
            // The number 573036914 keys the wrapped screen content, and 48 is passed as the
            // provider's changed flags.
            GraphicsUtils.LocalizedProvider(
                value,
                composableLambda(
                    573036914,
                    p1,
                    PlayerScreenLambda(
                        onEvent,
                        settings,
                        colors,
                        onBack,
                        onSave,
                        onCancel,
                        onReset,
                        onShare,
                        onRetry,
                        onClose,
                        onLoad,
                        onDismiss
                    )
                ),
                p1,
                48
            )
        }
    }
}
