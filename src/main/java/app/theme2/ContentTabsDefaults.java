/*
 * Composable helpers for the content tab bar theme. ContentTabBar fills in defaulted colors and
 * typography, passes the palette's alternative background to db.a_2.g, then provides the
 * typography around a ThemeContent that wraps content. syncColors keeps one remembered
 * ColorPalette per call position, copies the passed colors into that palette's state holders on
 * each pass, and provides it through LocalColors.LocalAppColors. Both skip their body when the
 * dirty checks pass, and both register a restart lambda holding their arguments.
 */
package app.theme2;

import W.H0_2;
import W.S_2;
import W.i0_2;
import W.o_2;

import androidx.compose.runtime.Composer;

import app.ui.content.ComposeContentLambda;

import p0.r_2;

import app.voucher.ComposeLambda;

public abstract class ContentTabsDefaults {
    /**
     * Palette that ContentTabBar uses when bit 0 of defaults is set.
     */
    public static final ColorPalette defaultColors = new ColorPalette(
        AppColors.COLOR_ON_BACKGROUND,
        AppColors.BACKGROUND,
        AppColors.COLOR_ON_ACCENT,
        AppColors.ALTERNATIVE_BACKGROUND,
        AppColors.OVERLAY,
        AppColors.ACCENT,
        0L,
        AppColors.ERROR,
        0L,
        0L,
        0L,
        AppColors.EXTRA_COLOR,
        0L,
        0L,
        0L,
        30528);

    public static final void ContentTabBar(ColorPalette colors, TypographyHolder typography, e0.b_2 content, Composer composer, int changed, int defaults) {
        ColorPalette copy;
        int dirty;
        TypographyHolder typographyHolder;
        o_2 composerImpl = (o_2) composer;
        composerImpl.W(-117960362);
        // Bit 0 of defaults means colors was left out; bit 1 means typography was left out.
        int colorsDefaulted = defaults & 1;
        if (colorsDefaulted != 0) {
            // The colors dirty slot is 6 when defaulted, 4 when the composer reports a change and
            // 2 otherwise. Typography uses the same values shifted left by 3 bits (48, 32, 16).
            dirty = changed | 6;
        } else {
            dirty = (composerImpl.g(colors) ? 4 : 2) | changed;
        }
        int typographyDefaulted = defaults & 2;
        if (typographyDefaulted != 0) {
            dirty |= 48;
        } else {
            dirty |= composerImpl.g(typography) ? 32 : 16;
        }
        // The body is skipped only when the masked bits equal 146 (2 for colors unchanged, 16 for
        // typography unchanged, plus 128 from the caller's changed flags) and composerImpl.y()
        // returns true.
        if ((dirty & 731) != 146 || !composerImpl.y()) {
            if (colorsDefaulted != 0) {
                colors = defaultColors;
            }
            if (typographyDefaulted != 0) {
                typographyHolder = TypographyDefaults.typographyState;
            } else {
                typographyHolder = typography;
            }
            copy = colors;
            int flags = dirty;
            TypographyHolder selectedTypography = typographyHolder;
            db.a_2.g(null, r_2.b, copy.getAlternativeBackground(), false, false, 0.0f, false, composerImpl, 48, 121);
            // ((flags >> 3) & 14) moves the typography dirty bits down into the first parameter
            // slot of ProvideTypography.
            TypographyDefaults.ProvideTypography(selectedTypography, e0.c_2.e(-1773180452, composerImpl, new ThemeContent(copy, selectedTypography, content, 1)), composerImpl, ((flags >> 3) & 14) | 48);
        } else {
            // Skipped path: the arguments are kept as given for the restart lambda.
            composerImpl.O();
            copy = colors;
            typographyHolder = typography;
        }
        i0_2 scope = composerImpl.s();
        if (scope != null) {
            // The restart lambda gets the resolved colors and typography plus the original changed
            // and defaults, so a rerun repeats the same defaulting.
            scope.d = new ComposeLambda(copy, typographyHolder, content, changed, defaults);
        }
    }

    public static final void syncColors(ColorPalette colors, e0.b_2 content, Composer composer, int changed) {
        o_2 composerImpl = (o_2) composer;
        composerImpl.W(1260291631);
        // Skip test: the colors slot (4 or 2) is combined with changed and masked with 91. The
        // result 18 means colors was reported unchanged (2) and bit 16 was set in changed.
        if (((((composerImpl.g(colors) ? 4 : 2) | changed) & 91) != 18) || !composerImpl.y()) {
            composerImpl.U(1710950168);
            Object rememberedValue = composerImpl.I();
            S_2 empty = W.k_2.a;
            // When the value from I() equals W.k_2.a, a palette is built from colors and passed to
            // f0. Otherwise the earlier value is reused as the palette.
            if (rememberedValue == empty) {
                rememberedValue = new ColorPalette(
                        colors.getColorOnBackground(),
                        colors.getBackground(),
                        colors.getColorOnAccent(),
                        colors.getAlternativeBackground(),
                        ((r_2) ((H0_2) colors.overlay).getValue()).a,
                        colors.getAccent(),
                        ((r_2) ((H0_2) colors.primary).getValue()).a,
                        colors.getError(),
                        colors.getDialogBackground(),
                        ((r_2) ((H0_2) colors.dialogBackgroundVariant).getValue()).a,
                        ((r_2) ((H0_2) colors.errorVariant).getValue()).a,
                        0L,
                        colors.getCustomColor1(),
                        colors.getCustomColor2(),
                        colors.getCustom2(),
                        2048);
                composerImpl.f0(rememberedValue);
            }
            ColorPalette colorPalette = (ColorPalette) rememberedValue;
            composerImpl.q(false);
            // Throws NullPointerException here if the remembered value were null.
            colorPalette.getClass();
            // Fourteen states are refreshed from colors on every pass, so changes to colors reach
            // the same palette object. The slot given 0L in the constructor is not refreshed here.
            colorPalette.accent.setValue(new r_2(colors.getAccent()));
            ((H0_2) colorPalette.primary).setValue(new r_2(((r_2) ((H0_2) colors.primary).getValue()).a));
            colorPalette.colorOnAccent.setValue(new r_2(colors.getColorOnAccent()));
            colorPalette.background.setValue(new r_2(colors.getBackground()));
            colorPalette.colorOnBackground.setValue(new r_2(colors.getColorOnBackground()));
            colorPalette.alternativeBackground.setValue(new r_2(colors.getAlternativeBackground()));
            colorPalette.overlay.setValue(new r_2(((r_2) ((H0_2) colors.overlay).getValue()).a));
            colorPalette.error.setValue(new r_2(colors.getError()));
            colorPalette.dialogBackground.setValue(new r_2(colors.getDialogBackground()));
            colorPalette.dialogBackgroundVariant.setValue(new r_2(((r_2) ((H0_2) colors.dialogBackgroundVariant).getValue()).a));
            ((H0_2) colorPalette.errorVariant).setValue(new r_2(((r_2) ((H0_2) colors.errorVariant).getValue()).a));
            colorPalette.customColor1.setValue(new r_2(colors.getCustomColor1()));
            colorPalette.customColor2.setValue(new r_2(colors.getCustomColor2()));
            colorPalette.custom2.setValue(new r_2(colors.getCustom2()));
            // Provides the remembered palette through LocalColors.LocalAppColors while content
            // runs.
            W.b_2.a(LocalColors.LocalAppColors.a(colorPalette), content, composerImpl, 56);
        } else {
            composerImpl.O();
        }
        i0_2 scope = composerImpl.s();
        if (scope != null) {
            // The restart lambda captures the original colors, content and changed.
            scope.d = new ComposeContentLambda(colors, content, changed, 21);
        }
    }
}
