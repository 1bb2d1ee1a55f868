/*
 * Composable lambda that draws PackageItemGrid for the stored icon list when invoked.
 */
package app.subscription.details

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

class PackageIconsLambda(
    val icons: List<PackageIcon>,
    val flags: Int,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is set on the stored flags before updateChangedFlags, so flags 6 becomes 7 and 0
        // becomes 1.
        val updatedFlags = updateChangedFlags(flags or 1)
        PackageItemGrid(icons, composer, updatedFlags)
    }
}
