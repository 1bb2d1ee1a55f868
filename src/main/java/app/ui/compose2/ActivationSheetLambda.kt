/*
 * Draws one of three activation bottom sheets as a composable lambda that takes the composer and a
 * flags value, choosing the layout from the kind given to the constructor. Each branch runs the
 * same sequence: an outer layout node, then a header node with a title and an icon button, then an
 * image, a description, a checkbox bound to checkedState, a continue button and a cancel button.
 * The branches differ only in their string and drawable resources, the header icon, the slot keys,
 * the small integer given to each remembered object, and the test tags. The checkbox handler and
 * the continue action are kept in composer slots and rebuilt only when their inputs change.
 * onNavigateBack and onCancel are passed through unchanged.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import app.theme2.ColorPalette
import app.theme2.LocalColors
import app.ui.button.ButtonComposable
import app.ui.checkbox.DateTimeUtils
import app.voucher.VoucherScreenHandler
import kotlin.jvm.functions.Function2
import tv.app1001.android.R

/**
 * Each instance holds fixed callbacks and flags. Only checkedState is read again on every
 * composition of a branch.
 */
class ActivationSheetLambda(
    private val checkedState: W.W_2<Boolean>,
    private val onConfirm: (Boolean) -> Unit,
    private val enabled: Boolean,
    private val onCancel: () -> Unit,
    private val onNavigateBack: () -> Unit,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * p1 must be both a Composer and a W.o_2, and p2 any Number. Otherwise a ClassCastException is
     * thrown before anything is built. The same object is passed to the branch twice, once under
     * each type.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val c = p1 as Composer
        val composer = c as W.o_2
        val flags = (p2 as Number).toInt()
        // For example, kind 2 and kind -1 both reach the else branch.
        when (kind) {
            0 -> osnContent(c, composer, flags)
            1 -> todContent(c, composer, flags)
            else -> yangoContent(c, composer, flags)
        }
    }

    /**
     * The body runs unless (flags and 11) xor 2 is 0 and y() returns true. With flags 2 the masked
     * value is 2 and the xor is 0, so y() decides. With flags 3 the xor is 1 and the body runs
     * whatever y() returns. Bit 4 is outside the mask 11, so flags 6 behaves like flags 2.
     */
    private fun osnContent(
        composable: Composer,
        composer: W.o_2,
        flags: Int,
    ) {
        // Emit the content unless the composer may skip this group
        if (((flags and 11) xor 2 != 0) || !composer.y()) {
            // Every modifier chain below starts again from this base value, so the 8f passed to
            // a_2.k reaches only the outer node's modifier.
            val modifierCompanion = i0.p.a
            val modifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val dp = 8f
            val modifier1 = androidx.compose.foundation.layout.a_2.k(modifier, dp)
            val alignment = 24f
            val component1 = C.k_2.g(alignment)
            val component2 = i0.c_2.n

            // The measure policy, the map from m() and the modifier from i0.a_2.c are all computed
            // before Y(), so they are ready for the r calls that follow it.
            val measurePolicy = C.y_2.a(component1, component2, composable, 54)
            // P is captured here and later compared with I() to decide whether the key-hash setter
            // has to run.
            val offset8 = composer.P
            val localMap2 = composer.m()
            val modifier2 = i0.a_2.c(composable, modifier1)
            val constructor = H0.h_2.b
            composer.Y()
            // If O is true, l is called with the constructor reference. Otherwise i0() is called.
            // Either way the same three r calls follow in the same order, with the key-hash check
            // between the second and the third.
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.i0()
            }
            val setMeasurePolicy = H0.h_2.f
            W.b_2.r(composable, measurePolicy, setMeasurePolicy)
            val setCompositionLocalMap = H0.h_2.e
            W.b_2.r(composable, localMap2, setCompositionLocalMap)
            val setCompositeKeyHash = H0.h_2.i
            // s.D_2.s runs only when O is true or I() returns something other than the P captured
            // above. If I() still equals that value and O is false, the call is skipped.
            if (composer.O || composer.I() != offset8) {
                s.D_2.s(offset8, composer, offset8, setCompositeKeyHash)
            }
            val setModifier = H0.h_2.c
            W.b_2.r(composable, modifier2, setModifier)
            // Header: title and close button
            val modifier3 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val contentAlignment = C.k_2.g
            val contentAlignment1 = i0.c_2.k
            val boxMeasurePolicy1 = C.i0_2.a(contentAlignment, contentAlignment1, composable, 54)
            val keyHash = composer.P
            val ch = composer.m()
            val modifier4 = i0.a_2.c(composable, modifier3)
            composer.Y()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.i0()
            }
            W.b_2.r(composable, boxMeasurePolicy1, setMeasurePolicy)
            W.b_2.r(composable, ch, setCompositionLocalMap)
            if (composer.O || composer.I() != keyHash) {
                s.D_2.s(keyHash, composer, keyHash, setCompositeKeyHash)
            }
            W.b_2.r(composable, modifier4, setModifier)
            val textResId = R.string.osnBottomSheetTitle
            // t4.d_2.d is given the resource id, 0 and the composer. Its result is the text
            // argument for T.c1_2.a.
            val label = t4.d_2.d(textResId, 0, composable)
            val fontSize = x7.a_2.E(20)
            val fontFamily = W0.t_2.d
            // Only the dp value 8f appears among the numeric arguments, in third place, followed
            // by 11.
            val modifierResult = androidx.compose.foundation.layout.a_2.o(modifierCompanion, 0f, 0f, dp, 0f, 11)
            val composer2 = composable as W.o_2
            val sub = -1647318738
            // The palette is fetched between U(-1647318738) and q(false). The same key brackets
            // the second fetch for the description and both fetches in the other two methods.
            composer2.U(sub)
            val coloursLocal = LocalColors.local
            val access = composer2.k(coloursLocal) as ColorPalette
            composer2.q(false)
            val colorOnAccent = access.getColorOnAccent()
            // The title and the description both take getColorOnAccent from a palette fetched just
            // before them.
            T.c1_2.a(label, modifierResult, colorOnAccent, fontSize, fontFamily, 0L, d1.k_2(5), 0L, 0, false, 0, 0, null, composable, 199728, 0, 130512)
            val actionItem9 = onNavigateBack
            val iconButtonKey = ActivationIconColor.icon
            // onNavigateBack goes straight to T.n0_2.d with ActivationIconColor.icon. No
            // remembered wrapper is built for it, unlike the checkbox and confirm callbacks.
            T.n0_2.d(actionItem9, null, false, null, iconButtonKey, composable, 196608, 30)
            // This q(true) is the counterpart of the header's Y() call. The one just before the
            // return is the counterpart of the outer Y() call.
            composer.q(true)
            val resId = R.drawable.osn_app_image
            // db.a_2.H resolves the drawable id, and mf.a_2.a receives the result with null in
            // each of its other object slots.
            val resolved = db.a_2.H(resId, 0, composable)
            mf.a_2.a(resolved, null, null, null, null, 0.0f, null, composable, 56, 124)
            val fillAll = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            composer2.U(sub)
            val access1 = composer2.k(coloursLocal) as ColorPalette
            composer2.q(false)
            val tint1 = access1.getColorOnAccent()
            val label1 = t4.d_2.d(R.string.osnAccessDescription, 0, composable)
            T.c1_2.a(label1, fillAll, tint1, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composable, 48, 0, 131064)
            val toggleState = checkedState
            // The checkbox gets this Boolean snapshot. The handler and the confirm action get the
            // state object itself.
            val isChecked = toggleState.value as Boolean
            val capturedState2 = toggleState
            // Remembered callback for the checkbox
            composer2.U(-969569406)
            val changed10 = composer2.g(capturedState2)
            var nextSlot1 = composer2.I()
            val maybe10 = W.k_2.a
            // A new VoucherScreenHandler is built only when g returns true for the state or the
            // slot read by I() equals the marker W.k_2.a. Otherwise the object stored earlier
            // through f0 is read back and reused.
            if (changed10 || nextSlot1 == maybe10) {
                // This method passes 6 here. The other two methods pass 7 and 8.
                val callback = VoucherScreenHandler(capturedState2, 6)
                composer2.f0(callback)
                nextSlot1 = callback
            }
            @Suppress("UNCHECKED_CAST")
            val valueCallback2 = nextSlot1 as (Boolean) -> Unit
            composer2.q(false)
            DateTimeUtils.CheckboxRow(isChecked, valueCallback2, null, composable, 0)
            val fillAll7 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val resolved1 = t4.d_2.d(R.string.continueButton, 0, composable)
            composer2.U(-969561340)
            val onConfirm = this.onConfirm
            val stateRef = capturedState2
            val changed11 = composer2.g(onConfirm)
            val changed12 = composer2.g(capturedState2)
            var nextSlot2 = composer2.I()
            // Both g calls run before the non-short-circuit or, so each input is checked on every
            // pass. With || the second call would be skipped whenever the first returned true.
            val changed13 = changed11 or changed12
            if (changed13 || nextSlot2 == maybe10) {
                // ToggleStateAction receives onConfirm and the same state object, with 2 here. The
                // other two methods pass 3 and 4.
                val confirmAction = ToggleStateAction(onConfirm, stateRef, 2)
                composer2.f0(confirmAction)
                nextSlot2 = confirmAction
            }
            @Suppress("UNCHECKED_CAST")
            val actionItem10 = nextSlot2 as () -> Unit
            composer2.q(false)
            val tag1 = "tod_activation_dialog_watch_on_tod"
            // The tag string becomes an argument of the primary button. enabled is the sixth
            // argument.
            ButtonComposable.PrimaryButton(resolved1, actionItem10, fillAll7, null, false, enabled, null, 0L, tag1, composable, 384, 6, 984)
            val fillAll8 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val resolved2 = t4.d_2.d(R.string.cancel, 0, composable)
            val actionItem11 = onCancel
            val tag2 = "tod_activation_dialog_cancel_button"
            // onCancel is handed over directly, with no slot lookup around it.
            ButtonComposable.SecondaryButton(resolved2, actionItem11, tag2, fillAll8, false, composable, 3456, 112)
            composer.q(true)
            return
        }
        // This is reached only when the masked flags equal 2 and y() returned true. No node, text
        // or button is built, and only O() is called.
        composer.O()
    }

    /**
     * This runs the same sequence as the kind 0 method, but with kind 1 resources,
     * TodActivationIcon.icon in the header, and slot keys 334336611 and 334345061.
     */
    private fun todContent(
        composable: Composer,
        composer: W.o_2,
        flags: Int,
    ) {
        // Emit the content unless the composer may skip this group
        if (((flags and 11) xor 2 != 0) || !composer.y()) {
            val modifierCompanion = i0.p.a
            val modifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val dp = 8f
            val modifier1 = androidx.compose.foundation.layout.a_2.k(modifier, dp)
            val alignment = 24f
            val component1 = C.k_2.g(alignment)
            val component2 = i0.c_2.n

            val measurePolicy = C.y_2.a(component1, component2, composable, 54)
            val offset8 = composer.P
            val localMap2 = composer.m()
            val modifier2 = i0.a_2.c(composable, modifier1)
            val constructor = H0.h_2.b
            composer.Y()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.i0()
            }
            val setMeasurePolicy = H0.h_2.f
            W.b_2.r(composable, measurePolicy, setMeasurePolicy)
            val setCompositionLocalMap = H0.h_2.e
            W.b_2.r(composable, localMap2, setCompositionLocalMap)
            val setCompositeKeyHash = H0.h_2.i
            if (composer.O || composer.I() != offset8) {
                s.D_2.s(offset8, composer, offset8, setCompositeKeyHash)
            }
            val setModifier = H0.h_2.c
            W.b_2.r(composable, modifier2, setModifier)
            // Header: title and close button
            val modifier3 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val contentAlignment = C.k_2.g
            val contentAlignment1 = i0.c_2.k
            val boxMeasurePolicy1 = C.i0_2.a(contentAlignment, contentAlignment1, composable, 54)
            val keyHash = composer.P
            val ch = composer.m()
            val modifier4 = i0.a_2.c(composable, modifier3)
            composer.Y()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.i0()
            }
            W.b_2.r(composable, boxMeasurePolicy1, setMeasurePolicy)
            W.b_2.r(composable, ch, setCompositionLocalMap)
            if (composer.O || composer.I() != keyHash) {
                s.D_2.s(keyHash, composer, keyHash, setCompositeKeyHash)
            }
            W.b_2.r(composable, modifier4, setModifier)
            val textResId2 = R.string.todBottomSheetTitle
            val label2 = t4.d_2.d(textResId2, 0, composable)
            val fontSize2 = x7.a_2.E(20)
            val fontFamily2 = W0.t_2.d
            val modifier5 = androidx.compose.foundation.layout.a_2.o(modifierCompanion, 0f, 0f, dp, 0f, 11)
            val composer9 = composable as W.o_2
            val sub2 = -1647318738
            composer9.U(sub2)
            val coloursLocal2 = LocalColors.local
            val access2 = composer9.k(coloursLocal2) as ColorPalette
            composer9.q(false)
            val colorOnAccent2 = access2.getColorOnAccent()
            T.c1_2.a(label2, modifier5, colorOnAccent2, fontSize2, fontFamily2, 0L, d1.k_2(5), 0L, 0, false, 0, 0, null, composable, 199728, 0, 130512)
            val actionItem12 = onNavigateBack
            val iconButtonKey2 = TodActivationIcon.icon
            // onNavigateBack is passed unchanged here as well. Only the icon argument differs from
            // the kind 0 sheet.
            T.n0_2.d(actionItem12, null, false, null, iconButtonKey2, composable, 196608, 30)
            composer.q(true)
            val resId2 = R.drawable.tod_logo_with_container
            // The image comes from the tod_logo_with_container drawable. It is passed on with the
            // same arguments as in the other branches.
            val resolved3 = db.a_2.H(resId2, 0, composable)
            mf.a_2.a(resolved3, null, null, null, null, 0.0f, null, composable, 56, 124)
            val fillAll9 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            composer9.U(sub2)
            val access3 = composer9.k(coloursLocal2) as ColorPalette
            composer9.q(false)
            val tint3 = access3.getColorOnAccent()
            val label3 = t4.d_2.d(R.string.todAccessDescription, 0, composable)
            T.c1_2.a(label3, fillAll9, tint3, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composable, 48, 0, 131064)
            val toggleState = checkedState
            val isChecked = toggleState.value as Boolean
            val capturedState2 = toggleState
            // Remembered callback for the checkbox
            composer9.U(334336611)
            val changed5 = composer9.g(capturedState2)
            var nextSlot5 = composer9.I()
            val maybe5 = W.k_2.a
            // The handler is rebuilt under the same rule as in the kind 0 method: g returns true
            // or the slot holds W.k_2.a.
            if (changed5 || nextSlot5 == maybe5) {
                // The handler for this branch is built with 7.
                val callback = VoucherScreenHandler(capturedState2, 7)
                composer9.f0(callback)
                nextSlot5 = callback
            }
            @Suppress("UNCHECKED_CAST")
            val valueCallback6 = nextSlot5 as (Boolean) -> Unit
            composer9.q(false)
            DateTimeUtils.CheckboxRow(isChecked, valueCallback6, null, composable, 0)
            val fillAll10 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val resolved4 = t4.d_2.d(R.string.continueButton, 0, composable)
            composer9.U(334345061)
            val onConfirm = this.onConfirm
            val stateRef = capturedState2
            val changed14 = composer9.g(onConfirm)
            val changed15 = composer9.g(capturedState2)
            var nextSlot7 = composer9.I()
            val changed16 = changed14 or changed15
            if (changed16 || nextSlot7 == maybe5) {
                // The confirm action for this branch is built with 3. It is rebuilt if either
                // onConfirm or the state is reported changed.
                val confirmAction = ToggleStateAction(onConfirm, stateRef, 3)
                composer9.f0(confirmAction)
                nextSlot7 = confirmAction
            }
            @Suppress("UNCHECKED_CAST")
            val actionItem13 = nextSlot7 as () -> Unit
            composer9.q(false)
            val tag4 = "tod_activation_dialog_watch_on_tod"
            // The primary button gets the same enabled flag and tag string as in the kind 0 sheet.
            ButtonComposable.PrimaryButton(resolved4, actionItem13, fillAll10, null, false, enabled, null, 0L, tag4, composable, 384, 6, 984)
            val fillAll11 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val resolved5 = t4.d_2.d(R.string.cancel, 0, composable)
            val actionItem14 = onCancel
            val tag5 = "tod_activation_dialog_cancel_button"
            ButtonComposable.SecondaryButton(resolved5, actionItem14, tag5, fillAll11, false, composable, 3456, 112)
            composer.q(true)
            return
        }
        // Same fallback as the other branches: only O() is called.
        composer.O()
    }

    /**
     * This builds the sheet for every kind other than 0 and 1. It uses ActivationHolder.icon in
     * the header and slot keys 1823050750 and 1823059200.
     */
    private fun yangoContent(
        composable: Composer,
        composer: W.o_2,
        flags: Int,
    ) {
        // Emit the content unless the composer may skip this group
        if (((flags and 11) xor 2 != 0) || !composer.y()) {
            val modifierCompanion = i0.p.a
            val modifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val dp = 8f
            val modifier1 = androidx.compose.foundation.layout.a_2.k(modifier, dp)
            val alignment = 24f
            val component1 = C.k_2.g(alignment)
            val component2 = i0.c_2.n

            val measurePolicy = C.y_2.a(component1, component2, composable, 54)
            val offset8 = composer.P
            val localMap2 = composer.m()
            val modifier2 = i0.a_2.c(composable, modifier1)
            val constructor = H0.h_2.b
            composer.Y()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.i0()
            }
            val setMeasurePolicy = H0.h_2.f
            W.b_2.r(composable, measurePolicy, setMeasurePolicy)
            val setCompositionLocalMap = H0.h_2.e
            W.b_2.r(composable, localMap2, setCompositionLocalMap)
            val setCompositeKeyHash = H0.h_2.i
            if (composer.O || composer.I() != offset8) {
                s.D_2.s(offset8, composer, offset8, setCompositeKeyHash)
            }
            val setModifier = H0.h_2.c
            W.b_2.r(composable, modifier2, setModifier)
            // Header: title and close button
            val modifier3 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val contentAlignment = C.k_2.g
            val contentAlignment1 = i0.c_2.k
            val boxMeasurePolicy1 = C.i0_2.a(contentAlignment, contentAlignment1, composable, 54)
            val keyHash = composer.P
            val ch = composer.m()
            val modifier4 = i0.a_2.c(composable, modifier3)
            composer.Y()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.i0()
            }
            W.b_2.r(composable, boxMeasurePolicy1, setMeasurePolicy)
            W.b_2.r(composable, ch, setCompositionLocalMap)
            if (composer.O || composer.I() != keyHash) {
                s.D_2.s(keyHash, composer, keyHash, setCompositeKeyHash)
            }
            W.b_2.r(composable, modifier4, setModifier)
            val textResId3 = R.string.yangoPlaySheetTitle
            val label4 = t4.d_2.d(textResId3, 0, composable)
            val fontSize4 = x7.a_2.E(20)
            val fontFamily5 = W0.t_2.d
            val modifier5 = androidx.compose.foundation.layout.a_2.o(modifierCompanion, 0f, 0f, dp, 0f, 11)
            val composer26 = composable as W.o_2
            val sub3 = -1647318738
            composer26.U(sub3)
            val coloursLocal3 = LocalColors.local
            val access4 = composer26.k(coloursLocal3) as ColorPalette
            composer26.q(false)
            val colorOnAccent4 = access4.getColorOnAccent()
            T.c1_2.a(label4, modifier5, colorOnAccent4, fontSize4, fontFamily5, 0L, d1.k_2(5), 0L, 0, false, 0, 0, null, composable, 199728, 0, 130512)
            val actionItem15 = onNavigateBack
            val iconButtonKey3 = ActivationHolder.icon
            // The back callback and ActivationHolder.icon go to the same icon button call used by
            // the other branches.
            T.n0_2.d(actionItem15, null, false, null, iconButtonKey3, composable, 196608, 30)
            composer.q(true)
            val resId3 = R.drawable.yango_play_icon
            val resolved6 = db.a_2.H(resId3, 0, composable)
            mf.a_2.a(resolved6, null, null, null, null, 0.0f, null, composable, 56, 124)
            val fillAll12 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            composer26.U(sub3)
            val access5 = composer26.k(coloursLocal3) as ColorPalette
            composer26.q(false)
            val tint5 = access5.getColorOnAccent()
            val label5 = t4.d_2.d(R.string.yangoPlaySheetDescription, 0, composable)
            T.c1_2.a(label5, fillAll12, tint5, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composable, 48, 0, 131064)
            val toggleState = checkedState
            val isChecked = toggleState.value as Boolean
            val capturedState2 = toggleState
            // Remembered callback for the checkbox
            composer26.U(1823050750)
            val changed3 = composer26.g(capturedState2)
            var nextSlot3 = composer26.I()
            val maybe3 = W.k_2.a
            if (changed3 || nextSlot3 == maybe3) {
                // The handler for this branch is built with 8.
                val callback = VoucherScreenHandler(capturedState2, 8)
                composer26.f0(callback)
                nextSlot3 = callback
            }
            @Suppress("UNCHECKED_CAST")
            val valueCallback8 = nextSlot3 as (Boolean) -> Unit
            composer26.q(false)
            DateTimeUtils.CheckboxRow(isChecked, valueCallback8, null, composable, 0)
            val fillAll13 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val resolved7 = t4.d_2.d(R.string.continueButton, 0, composable)
            composer26.U(1823059200)
            val onConfirm = this.onConfirm
            val stateRef = capturedState2
            val changed17 = composer26.g(onConfirm)
            val changed18 = composer26.g(capturedState2)
            var nextSlot9 = composer26.I()
            val changed19 = changed17 or changed18
            if (changed19 || nextSlot9 == maybe3) {
                // The confirm action for this branch is built with 4, under the same rebuild rule.
                val confirmAction = ToggleStateAction(onConfirm, stateRef, 4)
                composer26.f0(confirmAction)
                nextSlot9 = confirmAction
            }
            @Suppress("UNCHECKED_CAST")
            val actionItem16 = nextSlot9 as () -> Unit
            composer26.q(false)
            // This branch's primary tag differs from the one used by kind 0 and kind 1.
            val tag7 = "tod_activation_dialog_watch_on_yango"
            ButtonComposable.PrimaryButton(resolved7, actionItem16, fillAll13, null, false, enabled, null, 0L, tag7, composable, 384, 6, 984)
            val fillAll14 = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0F)
            val resolved8 = t4.d_2.d(R.string.cancel, 0, composable)
            val actionItem17 = onCancel
            // The cancel tag here differs from the one the other two branches pass.
            val tag8 = "yango_activation_dialog_cancel_button"
            ButtonComposable.SecondaryButton(resolved8, actionItem17, tag8, fillAll14, false, composable, 3456, 112)
            composer.q(true)
            return
        }
        // The skip path matches the other two methods.
        composer.O()
    }
}
