/*
 * Four composable bodies share one Function3, and type selects between them. Each secondary
 * constructor fixes the type: 0 for a flow effect with a loading indicator, 1 for a show's media
 * pager, 2 for password rules with a continue button, and 3 for the phone-number continue button.
 * The fields state, list and extra are untyped slots whose meaning depends on type, and invoke
 * casts them back in the matching branch. Every branch first tests the changed bits and calls O()
 * when they match and y() is true. Otherwise it emits its content. Every path returns hd.C_2.a.
 */
package app.contentdetail.show

import Q.k1_2
import androidx.compose.runtime.Composer
import com.google.accompanist.pager.PagerState
import com.google.accompanist.placeholder.material.placeholder
import app.password.CreatePasswordState
import app.phonenumber.ScreenCallbacks
import app.theme2.ColorPalette
import app.theme2.ColorsKt
import app.ui.content.ButtonComposable
import app.ui.strings.StringResources
import app.ui.launch.LazyKt
import ui.otp.FocusClearAction
import pager.MediaPagers
import passwordrule.PasswordRules
import dimens.Dimens
import app1001.common.domain.model.Show
import app1001.common.domain.model.login.PasswordRegexRule
import p0.M_2
import tv.app1001.android.R

/**
 * Only the secondary constructors call this, so type stays within 0 to 3, and only the else branch
 * handles any other value.
 */
class ScreenContentLambda private constructor(
    @JvmField val type: Int,
    @JvmField val state: Any?,
    @JvmField val list: Any?,
    @JvmField val isLoading: Boolean,
    @JvmField val extra: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The list state goes into state, the list into list, and the callback into extra.
     */
    constructor(listState: E.H_2, list: List<*>, isLoading: Boolean, callback: vd.a_2) :
        this(0, listState, list, isLoading, callback)

    /**
     * The scope is stored in the list slot, and branch 2 later reads it from there for
     * launchOnClick.
     */
    constructor(passwordState: CreatePasswordState, scope: Re.H_2, callback: vd.a_2, isLoading: Boolean) :
        this(2, passwordState, scope, isLoading, callback)

    /**
     * The focus manager goes into list and the callback into extra, and branch 3 uses both for
     * FocusClearAction.
     */
    constructor(phoneState: ScreenCallbacks, isLoading: Boolean, focusManager: n0.i_2, callback: vd.a_2) :
        this(3, phoneState, focusManager, isLoading, callback)

    /**
     * The pager state goes into extra and the media list into list, which branch 1 passes to
     * MediaPager.
     */
    constructor(show: Show, isLoading: Boolean, pagerState: PagerState, list: List<*>) :
        this(1, show, list, isLoading, pagerState)

    override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        when (type) {
            0 -> {
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                // The mask keeps bits 0x51. For example, changed = 16 gives 16 and allows the
                // skip, while changed = 17 gives 17 and always composes.
                if ((changed and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    val size = (list as List<*>).size
                    val loading = isLoading
                    val composerImpl = composer as W.o_2
                    composerImpl.U(2147436393)
                    val listState = state as E.H_2
                    // The non-short-circuit `or` runs every g and h call on each composition,
                    // including g(callback) on the next line, even when an earlier key already
                    // changed.
                    val keysChanged = composerImpl.g(listState) or composerImpl.h(loading)
                    val callback = extra as vd.a_2
                    val anyChanged = keysChanged or composerImpl.g(callback)
                    // The effect block is remembered and recreated only when a captured value changed
                    var effect = composerImpl.I()
                    if (anyChanged || effect == W.k_2.a) {
                        // A null continuation is passed because this instance is only the
                        // remembered template, and FlowCollectLambda.create makes the running
                        // copies.
                        effect = FlowCollectLambda(listState, loading, callback, null)
                        composerImpl.f0(effect)
                    }
                    val block = effect as Function2<Any?, Any?, Any?>
                    composerImpl.q(false)
                    // The list size is passed next to the effect keys, so W.b_2.g also receives
                    // the item count.
                    W.b_2.g(listState, size, loading, block, composerImpl)
                    val modifier = androidx.compose.foundation.layout.d_2.d(
                        androidx.compose.foundation.layout.d_2.c(i0.p.a, 1.0f), 48f
                    )
                    val measurePolicy = C.r_2.d(i0.c_2.e, false)
                    val keyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materialized = i0.a_2.c(composerImpl, modifier)
                    val factory = H0.h_2.b
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.i0()
                    }
                    W.b_2.r(composerImpl, measurePolicy, H0.h_2.f)
                    W.b_2.r(composerImpl, localMap, H0.h_2.e)
                    val setKeyHash = H0.h_2.i
                    // keyHash is written through setKeyHash when the composer is in its O state or
                    // when the value read by I() differs from it.
                    if (composerImpl.O || composerImpl.I() != keyHash) {
                        s.D_2.s(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    W.b_2.r(composerImpl, materialized, H0.h_2.c)
                    composerImpl.U(-307650237)
                    // The indicator from k1_2.a is emitted only while loading is true. Otherwise
                    // the box stays empty at its fixed size.
                    if (loading) {
                        k1_2.a(null, 0L, 0.0f, 0L, 0, composerImpl, 0, 31)
                    }
                    composerImpl.q(false)
                    // q(false) matches U(-307650237), and q(true) matches Y(), so anything emitted
                    // inside the box must stay between these calls.
                    composerImpl.q(true)
                }
            }
            1 -> {
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    // An empty trailer string gives false, and any non-empty string gives true.
                    // The result is passed to MediaPager.
                    val hasTrailer = (state as Show).trailer.length > 0
                    val modifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.d_2.c(i0.p.a, 1.0f), 0.0f, 26f, 0.0f, 0.0f, 13
                    )
                    val clipped = m0.f_2.d(
                        androidx.compose.foundation.layout.a_2.m(Dimens.horizontalPadding, 0.0f, 2, modifier),
                        K.g_2.a(16)
                    )
                    val composerImpl = composer as W.o_2
                    composerImpl.U(-1647318738)
                    val colors = composerImpl.k(ColorsKt.LocalColors) as ColorPalette
                    composerImpl.q(false)
                    // The placeholder is visible while isLoading is true. The background uses the
                    // palette read from LocalColors.
                    val placeholderModifier = androidx.compose.foundation.a_2.b(clipped, colors.backgroundColor(), M_2.a)
                        .placeholder(visible = isLoading)
                    MediaPagers.MediaPager(extra as PagerState, list as List<*>, hasTrailer, placeholderModifier, composer, 64)
                }
            }
            2 -> {
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                if ((changed and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    val modifierCompanion = i0.p.a
                    val measurePolicy = C.y_2.a(C.k_2.g(8f), i0.c_2.m, composer, 6)
                    val composerImpl = composer as W.o_2
                    val keyHash = composerImpl.P
                    val localMap = composerImpl.m()
                    val materialized = i0.a_2.c(composer, modifierCompanion)
                    val factory = H0.h_2.b
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(factory)
                    } else {
                        composerImpl.i0()
                    }
                    W.b_2.r(composer, measurePolicy, H0.h_2.f)
                    W.b_2.r(composer, localMap, H0.h_2.e)
                    val setKeyHash = H0.h_2.i
                    if (composerImpl.O || composerImpl.I() != keyHash) {
                        s.D_2.s(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    W.b_2.r(composer, materialized, H0.h_2.c)
                    composerImpl.U(-186613219)
                    val passwordState = state as CreatePasswordState
                    // Each entry is cast to hd.l, holding a PasswordRegexRule in a and its
                    // validity Boolean in b. One PasswordRuleRow is emitted per entry, in
                    // iteration order.
                    val iterator = passwordState.passwordRules.iterator()
                    while (iterator.hasNext()) {
                        var showInvalid = true
                        val entry = iterator.next() as hd.l
                        val rule = entry.a as PasswordRegexRule
                        val isValid = entry.b as Boolean
                        val ruleText = StringResources.stringForKey(rule.key, arrayOf<Any>(), composer)
                        // A failed rule is only highlighted once invalid rules are to be shown
                        if (isValid || !passwordState.showInvalidRules) {
                            showInvalid = false
                        }
                        // showInvalid ends up true only for an invalid rule while showInvalidRules
                        // is set. For example, isValid = false with showInvalidRules = true gives
                        // true, and any other combination gives false.
                        PasswordRules.PasswordRuleRow(
                            isValid, ruleText, showInvalid,
                            androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f), composer, 3072
                        )
                    }
                    composerImpl.q(false)
                    val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f)
                    // The button stays disabled while the password is empty. One typed character
                    // enables it, whatever the rule results are.
                    val enabled = passwordState.password.length > 0
                    ButtonComposable.PrimaryButton(
                        StringResources.stringResource(R.string.continueButton, 0, composer),
                        LazyKt.launchOnClick(list as Re.H_2, extra as vd.a_2),
                        buttonModifier, null, enabled, isLoading, null, 0L,
                        "create_password_continue_button", composer, 384, 6, 968
                    )
                    composerImpl.q(true)
                }
            }
            else -> {
                val boxScope = receiver as C.v_2
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                // When bits 0xe are zero, 4 is added if g(boxScope) is true and 2 otherwise. For
                // example, changed = 16 with g false gives 18.
                val changedWithScope = if ((changed and 0xe) == 0) {
                    changed or (if ((composer as W.o_2).g(boxScope)) 4 else 2)
                } else {
                    changed
                }
                // With the mask 0x5b, the value 18 from the example above allows the skip, while
                // 20 (g true) always composes.
                if ((changedWithScope and 0x5b) == 18 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    var enabled = false
                    val text = StringResources.stringResource(R.string.continueButton, 0, composer)
                    val phoneState = state as ScreenCallbacks
                    // The number must be non-empty and error must be null. If either condition
                    // fails, enabled stays false and the country check is not reached.
                    if (phoneState.phoneNumber.a.b.length > 0 && phoneState.error == null) {
                        val country = phoneState.country
                        // Numbers from US and CA additionally need the confirmation flag
                        if (!Me.w_2.d0(country.code, "US") && !Me.w_2.d0(country.code, "CA") || phoneState.isConfirmed) {
                            enabled = true
                        }
                    }
                    val modifier = androidx.compose.foundation.layout.d_2.c(boxScope.a(i0.p.a, i0.c_2.e), 1.0f)
                    ButtonComposable.PrimaryButton(
                        text, FocusClearAction(list as n0.i_2, extra as vd.a_2, 2), modifier, null, enabled,
                        isLoading, null, 0L, "phone_number_continue_button", composer, 0, 6, 968
                    )
                }
            }
        }
        return hd.C_2.a
    }
}
