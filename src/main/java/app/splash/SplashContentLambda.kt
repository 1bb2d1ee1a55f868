/*
 * Composable body that shows SplashScreen for kind 0 and SplashOverlay for any other kind, passing
 * state and callback with flags from W.b_2.t(1) instead of the changed mask.
 */
package app.splash

import androidx.compose.runtime.Composer
import screens.SplashScreens

class SplashContentLambda(
        val state: SplashState,
        val callback: Function0<*>,
        changed: Int,
        val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val flags = W.b_2.t(1)
                SplashScreens.SplashScreen(state, callback, composer, flags)
            }
            else -> {
                val flags = W.b_2.t(1)
                SplashScreens.SplashOverlay(state, callback, composer, flags)
            }
        }
    }
}
