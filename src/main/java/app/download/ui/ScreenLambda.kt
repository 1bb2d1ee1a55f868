/*
 * Defers one of five composable calls behind a single Function2, chosen by variant: 0 TitledItem,
 * 1 SelectableLabel, 2 ContentSection, 3 AddressForm with an optional RegionPicker, and any other
 * value ToggleControl. Each constructor fixes the variant and spreads its arguments over four
 * untyped slots. invoke casts the slots back in the order that variant expects, so a slot order
 * changed on one side must change on the other. Only variant 3 reads the incoming changed value;
 * the others pass W.b_2.t of a fixed number instead.
 */
package app.download.ui

import C.e0_2

import Fd.p0_2

import address.AddressFormState

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import components.TitledItemKt

import content.SectionData

import controls.ToggleControlKt

import forms.AddressFormKt

import app.player3.N0_2

import sections.ContentSectionKt

import selection.SelectableLabelKt

class ScreenLambda private constructor(
    @JvmField val variant: Int,
    @JvmField val flag: Boolean,
    @JvmField val parameter: Any?,
    @JvmField val parameter2: Any?,
    @JvmField val parameter3: Any?,
    @JvmField val parameter4: Any?
) : Function2<Composer, Int, Unit> {

    constructor(
        section: SectionData,
        modifier: Modifier,
        flag: Boolean,
        padding: e0_2,
        content: e0.b_2,
        changed: Int
    ) : this(2, flag, section, modifier, padding, content)

    /**
     * Variant 3 stores state in parameter, then onValueChange, onAction and onRegionSelected in
     * parameter2 to parameter4.
     */
    constructor(
        state: AddressFormState,
        onValueChange: Function1<*, *>,
        onAction: Function1<*, *>,
        flag: Boolean,
        onRegionSelected: Function1<*, *>
    ) : this(3, flag, state, onValueChange, onAction, onRegionSelected)

    /**
     * Slot order differs from the parameter order here: subtitle goes to parameter2 and modifier
     * to parameter3, which matches how variant 0 reads them.
     */
    constructor(
        title: String,
        flag: Boolean,
        modifier: i0.p,
        subtitle: String,
        value: p0_2,
        changed: Int
    ) : this(0, flag, title, subtitle, modifier, value)

    /**
     * variant comes from the caller: 1 reaches SelectableLabel, and anything outside 0 to 3
     * reaches ToggleControl. So value must be a String for 1 and an N0_2 for the else branch, or
     * the cast in invoke throws.
     */
    constructor(
        flag: Boolean,
        value: Any,
        onClick: Function0<*>,
        callback: Function<*>,
        modifier: Modifier,
        changed: Int,
        variant: Int
    ) : this(variant, flag, value, onClick, callback, modifier)

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                val t = W.b_2.t(1)
                TitledItemKt.TitledItem(
                    parameter as String,
                    flag,
                    parameter3 as i0.p,
                    parameter2 as String,
                    parameter4 as p0_2,
                    composer,
                    t
                )
            }
            1 -> {
                val t = W.b_2.t(1)
                SelectableLabelKt.SelectableLabel(
                    flag,
                    parameter as String,
                    parameter2 as Function0<*>,
                    parameter3 as Function1<*, *>,
                    parameter4 as Modifier,
                    composer,
                    t
                )
            }
            2 -> {
                val t = W.b_2.t(196609)
                ContentSectionKt.ContentSection(
                    parameter as SectionData,
                    parameter2 as Modifier,
                    flag,
                    parameter3 as e0_2,
                    parameter4 as e0.b_2,
                    composer,
                    t
                )
            }
            3 -> {
                // With these changed bits and y() returning true, O() is called and the form is
                // skipped for this pass.
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as W.o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return
                    }
                }
                val state = parameter as AddressFormState
                AddressFormKt.AddressForm(
                    state.fields,
                    parameter2 as Function1<*, *>,
                    parameter3 as Function1<*, *>,
                    state,
                    flag,
                    composer,
                    4096
                )
                val country = state.country
                // the extra region fields are only shown for these two countries
                if (Me.w_2.d0(country.code, "US") || Me.w_2.d0(country.code, "CA")) {
                    C.d_2.b(composer, androidx.compose.foundation.layout.d_2.d(i0.p.a, 8f))
                    AddressFormKt.RegionPicker(state.regions, parameter4 as Function1<*, *>, null, composer, 0)
                }
            }
            else -> {
                val t = W.b_2.t(3457)
                ToggleControlKt.ToggleControl(
                    flag,
                    parameter as N0_2,
                    parameter2 as Function0<*>,
                    parameter3 as Function0<*>,
                    parameter4 as Modifier,
                    composer,
                    t
                )
            }
        }
    }
}
