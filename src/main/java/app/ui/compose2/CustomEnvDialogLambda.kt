/*
 * Adapts a call with a Composer and an int into a render of CustomEnvScreen.CustomEnvDialog, using
 * the stored enabled, onAction and env values and the stored flags.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import app1001.common.domain.model.login.App1001CustomEnv

import kotlin.jvm.internal.Lambda

class CustomEnvDialogLambda(
    @JvmField val enabled: Boolean,
    @JvmField val onAction: () -> Unit,
    @JvmField val env: App1001CustomEnv,
    @JvmField val flags: Int,
    @JvmField val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        (o1 as Number).toInt()
        // Both branches make the same call, so every kind value renders the dialog the same way.
        when (kind) {
            0 -> {
                // The stored flags are passed with bit 1 set, through updateChangedFlags.
                val changed = updateChangedFlags(flags or 1)
                CustomEnvScreen.CustomEnvDialog(enabled, onAction, env, composer, changed)
                return Unit
            }
            else -> {
                val changed = updateChangedFlags(flags or 1)
                CustomEnvScreen.CustomEnvDialog(enabled, onAction, env, composer, changed)
                return Unit
            }
        }
    }
}
