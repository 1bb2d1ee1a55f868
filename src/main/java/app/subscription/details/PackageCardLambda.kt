/*
 * Stores the arguments for a package details card. When it is composed, it passes them, with the
 * composer, to PackageDetailsScreen.
 */
package app.subscription.details

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda
import main.ValueCallback2
import model.PackageInfo
import app.startup.ui.AboutAppState

// scope and unusedFlags are accepted but never read
class PackageCardLambda(
    scope: SubscriptionsScope,
    val icon: PackageInfo,
    val label: String,
    val flags: Int,
    val state: AboutAppState,
    val onClick: ValueCallback2,
    unusedFlags: Int,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The flags for PackageDetailsScreen come from the constant 65 run through
        // updateChangedFlags, not from changed. The stored flags field goes in as an ordinary
        // argument.
        val updatedFlags = updateChangedFlags(65)
        PackageDetailsScreen(icon, label, flags, state, onClick, composer, updatedFlags)
    }
}
