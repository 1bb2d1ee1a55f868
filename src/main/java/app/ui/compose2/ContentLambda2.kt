/*
 * Holds the arguments of a ButtonComposable.Button call and draws that button when invoked with a
 * composer, passing W.b_2.t(1) as its changed value whatever changed invoke receives.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import buttons.ButtonComposable
import kotlin.jvm.internal.Lambda

class ContentLambda2(
    val flag: Boolean,
    val modifier: Modifier,
    val enabled: Boolean,
    val action: () -> Unit,
    changed: Int,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        ButtonComposable.Button(flag, modifier, enabled, action, composer, W.b_2.t(1))
    }
}
