/*
 * Supplies composable bodies keyed by kind; each gets the composer and a changed mask and uses the
 * stored callback. Kinds 0, 1, 5 and any other value hand the callback to a whole screen (error,
 * retry, provider, provider error). Kind 2 builds a clickable node showing the checkOtherProviders
 * text. Kinds 3 and 4 call o2.c_2.n with the callback and primary or secondary button content.
 */
package app.splash

import Q.S2_2
import Q.T2_2
import Q.U2_2
import androidx.compose.runtime.Composer
import buttons.ButtonContents
import callbacks.CallbackLambda
import provider.ProviderScreens
import s.D_2
import screens.SplashScreens
import theme.AppColorLocals
import theme.AppColors
import tv.app1001.android.R

class ProviderButtonLambda : Function2<Composer, Int, Unit> {
    val kind: Int
    /**
     * Passed as is to the selected screen or button; only kind 2 wraps it in a CallbackLambda,
     * which becomes the click handler of its node.
     */
    val onAction: Function0<*>

    constructor(changed: Int, kind: Int, onAction: Function0<*>) {
        this.kind = kind
        this.onAction = onAction
    }

    constructor(kind: Int, onAction: Function0<*>) {
        this.kind = kind
        this.onAction = onAction
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Screen kinds pass flags from W.b_2.t(1) rather than the incoming changed mask.
                val flags = W.b_2.t(1)
                SplashScreens.ErrorScreen(onAction, composer, flags)
            }
            1 -> {
                val flags = W.b_2.t(1)
                SplashScreens.RetryScreen(onAction, composer, flags)
            }
            2 -> {
                // When changed masked with 0xb equals 2 and y() returns true, only O() is called
                // and the body is skipped; kinds 3 and 4 repeat this test.
                if ((changed and 0xb) == 2 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    val modifier = androidx.compose.foundation.layout.d_2.d(
                            androidx.compose.foundation.layout.d_2.c(androidx.compose.ui.Modifier, 1.0f), 56.0f)
                    val composerImpl = composer as W.o_2
                    composerImpl.U(-1230396694)
                    val callback = onAction
                    val callbackChanged = composerImpl.g(callback)
                    var onClick = composerImpl.I()
                    // A new CallbackLambda is made and handed to f0 only when g flags the callback
                    // as changed or I() yields Composer.Empty; otherwise the object I() returned
                    // serves as the click handler.
                    if (callbackChanged || onClick == Composer.Empty) {
                        onClick = CallbackLambda(5, callback)
                        composerImpl.f0(onClick)
                    }
                    val clickHandler = onClick as Function0<*>
                    composerImpl.q(false)
                    val clickableModifier = androidx.compose.foundation.a_2.e(modifier, false, null, clickHandler, 7)
                    val measurePolicy = C.r_2.d(i0.c_2.e, false)
                    val compoundKeyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materialized = i0.a_2.c(composerImpl, clickableModifier)
                    val nodeFactory = H0.h_2.b
                    composerImpl.Y()
                    // With O set the node comes from nodeFactory through l, otherwise i0 is
                    // called; the three r calls then apply the measure policy, local map and
                    // materialized modifier.
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.i0()
                    }
                    W.b_2.r(composerImpl, measurePolicy, H0.h_2.f)
                    W.b_2.r(composerImpl, localMap, H0.h_2.e)
                    val setCompositeKeyHash = H0.h_2.i
                    // The key hash goes to D_2.s when O is set or I() differs from the hash read
                    // before Y().
                    if (composerImpl.O || composerImpl.I() != compoundKeyHash) {
                        D_2.s(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
                    }
                    W.b_2.r(composerImpl, materialized, H0.h_2.c)
                    val text = t4.d_2.d(R.string.checkOtherProviders, 0, composerImpl)
                    val textStyle = (composerImpl.k(U2_2.b) as T2_2).g
                    val fontSize = x7.a_2.E(18)
                    val fontWeight = W0.t_2.d
                    // The colors lookup has its own U and q(false) pair, and the branch ends with
                    // q(true); keep each opening call with its closing one.
                    composerImpl.U(-1647318738)
                    val colors = composerImpl.k(AppColorLocals.LocalAppColors) as AppColors
                    composerImpl.q(false)
                    // Text uses the app text color, a font size from x7.a_2.E(18), weight W0.t_2.d
                    // and the style read through U2_2.b.
                    S2_2.b(text, null, colors.textColor(), fontSize, fontWeight, 0L, d1.k_2(3), 0L, 0, false, 0, 0, null,
                            textStyle, composerImpl, 199680, 0, 64978)
                    composerImpl.q(true)
                }
            }
            3 -> {
                if ((changed and 0xb) == 2 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    val content = ButtonContents.primaryContent
                    o2.c_2.n(onAction, null, null, content, composer, 805306368, 510)
                }
            }
            4 -> {
                if ((changed and 0xb) == 2 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    val content = ButtonContents.secondaryContent
                    o2.c_2.n(onAction, null, null, content, composer, 805306368, 510)
                }
            }
            5 -> {
                val flags = W.b_2.t(1)
                ProviderScreens.ProviderScreen(onAction, composer, flags)
            }
            else -> {
                val flags = W.b_2.t(1)
                ProviderScreens.ProviderErrorScreen(onAction, composer, flags)
            }
        }
    }
}
