/*
 * Defers a PackageFeature call for one B2bState and navigator until the object is invoked with a
 * Composer.
 */
package app.startup.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.cast2.ReferenceDispatcher
import app.player4.PackageFeature
import app1001.common.domain.model.subscription.B2bState

class B2bStateContent(private val state: B2bState,
                      private val navigator: ReferenceDispatcher,
					  kind: Int,
					  private val extra: Int
): Function2<Composer, Int, Unit> {
	override fun invoke(composer: Composer, changed: Int) {
		// Both branches rebuild the flags from the constant 1 instead of from changed, so
		// PackageFeature never receives the caller's change bits.
		when (extra) {
			0 -> {
				val changed = updateChangedFlags(1)
				PackageFeature(state, navigator, composer, changed)
			}
			else -> {
				val changed = updateChangedFlags(1)
				PackageFeature(state, navigator, composer, changed)
			}
		}
	}
}
