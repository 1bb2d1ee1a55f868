/*
 * Draws one of nine fixed pieces of content, chosen by kind, when invoked as a three-argument
 * composable lambda in which p1 is a receiver value cast per kind, p2 the composer and p3 the
 * changed bits. Kind 0 builds a box node by hand and places a themed indicator inside it. Kinds 1
 * to 7 draw one localized string with S2_2.b, and kinds 1 to 3 take their color from
 * LocalThemeColors. Any other kind draws the invalid-OTP message with a fixed palette color, and
 * the companion object holds one shared instance per kind.
 */
package app.ui.compose2

import Q.S2_2
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda
import theme.LocalThemeColors
import theme.Palette
import theme.ThemeColors
import tv.app1001.android.R

/**
 * arity is passed straight to Lambda, and every shared instance uses 3 to match Function3; kind
 * picks the branch in invoke, and any value outside 0 to 7 falls through to the invalid-OTP
 * branch.
 */
class CtaButtonContent(
    arity: Int,
    val kind: Int,
) : Lambda<Unit>(arity), Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // p2 must be a Composer, and each branch casts it to W.o_2 as well, so any other type
        // throws ClassCastException before anything is drawn.
        val composer = p2 as Composer
        when (kind) {
            0 -> {
                // Only a type check: a receiver that is not C.A_2 throws here, before the skip
                // check runs.
                p1 as C.A_2
                // Content is drawn unless p3 and 0x51 equals 16 and composer.y() is true, in which
                // case only composer.O() runs; for example p3 = 18 masks to 16 and may skip, while
                // p3 = 17 masks to 17 and always draws.
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    val companion = i0.p.a
                    val boxModifier = androidx.compose.foundation.layout.a_2.m(
                        0.0f, 24f, 1,
                        androidx.compose.foundation.layout.d_2.c(companion, 1.0f)
                    )
                    // box node centering the progress indicator
                    val boxPolicy = C.r_2.d(i0.c_2.e, false)
                    // hash is read before the node is opened so that it can be compared with I()
                    // once the node exists.
                    val composerImpl = composer as W.o_2
                    val hash = composerImpl.P
                    val locals = composerImpl.m()
                    val materialized = i0.a_2.c(composer, boxModifier)
                    val nodeFactory = H0.h_2.b
                    // Y() opens the node, and then O decides between l(nodeFactory) and i0(), so
                    // exactly one of the two runs on each pass.
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.i0()
                    }
                    // The policy and locals are written with W.b_2.r only after Y() and l or i0
                    // have run, because they target the node just opened.
                    W.b_2.r(composer, boxPolicy, H0.h_2.f)
                    W.b_2.r(composer, locals, H0.h_2.e)
                    val setKeyHash = H0.h_2.i
                    // The key hash is written only when O is true or I() differs from the hash
                    // read earlier, so a pass with an unchanged hash skips s.D_2.s.
                    if (composerImpl.O || composerImpl.I() != hash) {
                        s.D_2.s(hash, composerImpl, hash, setKeyHash)
                    }
                    // The materialized modifier is written last, after the key hash check, and
                    // follows the same order that SheetContent uses for its column and row.
                    W.b_2.r(composer, materialized, H0.h_2.c)
                    val indicatorModifier = androidx.compose.foundation.layout.d_2.k(companion, 32f)
                    // U(-1647318738) and q(false) bracket the LocalThemeColors read, and kinds 1
                    // to 3 wrap their own read with the same key.
                    composerImpl.U(-1647318738)
                    val colors = composerImpl.k(LocalThemeColors) as ThemeColors
                    composerImpl.q(false)
                    // The indicator gets the 32f modifier and the theme accent color, and because
                    // it is called before q(true) it is emitted inside the box.
                    Q.k1_2.a(
                        indicatorModifier,
                        colors.accent(),
                        0f,
                        0L,
                        0, composer, 6, 28
                    )
                    // q(true) pairs with the Y() that opened the box, so it must stay after the
                    // indicator call.
                    composerImpl.q(true)
                }
            }
            1 -> {
                p1 as C.l0_2
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    // Kinds 1 to 3 share one shape: a string resource, a ThemeColors color, and an
                    // S0.K_2 style in which only the size passed to x7.a_2.E changes (16 here, 18
                    // for kinds 2 and 3).
                    val text = t4.d_2.d(R.string.keepMySubscription, 0, composer)
                    val composerImpl = composer as W.o_2
                    composerImpl.U(-1647318738)
                    val colors = composerImpl.k(LocalThemeColors) as ThemeColors
                    composerImpl.q(false)
                    // This kind uses the error color, while kinds 2 and 3 use accent.
                    S2_2.b(
                        text, null, colors.error(),
                        0L, null, 0L, null,
                        0L, 0, false, 0, 0, null,
                        S0.K_2(
                            0L,
                            x7.a_2.E(16),
                            W0.t_2.d,
                            0L,
                            null,
                            0,
                            0,
                            0L,
                            null,
                            16777209
                        ), composer, 0, 1572864, 65530
                    )
                }
            }
            2 -> {
                p1 as C.l0_2
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    val text = t4.d_2.d(R.string.androidContinueToCancel, 0, composer)
                    val composerImpl = composer as W.o_2
                    composerImpl.U(-1647318738)
                    val colors = composerImpl.k(LocalThemeColors) as ThemeColors
                    composerImpl.q(false)
                    S2_2.b(
                        text, null, colors.accent(),
                        0L, null, 0L, null,
                        0L, 0, false, 0, 0, null,
                        S0.K_2(
                            0L,
                            x7.a_2.E(18),
                            W0.t_2.d,
                            0L,
                            null,
                            0,
                            0,
                            0L,
                            null,
                            16777209
                        ), composer, 0, 1572864, 65530
                    )
                }
            }
            3 -> {
                p1 as C.l0_2
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    // This is the same string as kind 7, but kind 3 adds the accent color and the
                    // size-18 style, while kind 7 keeps every S2_2.b default.
                    val text = t4.d_2.d(R.string.cancel, 0, composer)
                    val composerImpl = composer as W.o_2
                    composerImpl.U(-1647318738)
                    val colors = composerImpl.k(LocalThemeColors) as ThemeColors
                    composerImpl.q(false)
                    S2_2.b(
                        text,
                        null, colors.accent(),
                        0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        S0.K_2(
                            0L, x7.a_2.E(18),
                            W0.t_2.d,
                            0L, null, 0, 0, 0L, null, 16777209
                        ), composer, 0, 1572864, 65530
                    )
                }
            }
            4 -> {
                p1 as C.l0_2
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    // Kinds 4 to 7 pass 0L as the color and null as the style, so they differ only
                    // in their string resource and all end with the flag 131070.
                    S2_2.b(
                        t4.d_2.d(
                            R.string.downloadOverMobileDataAcceptButton,
                            0,
                            composer
                        ),
                        null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        null, composer, 0, 0, 131070
                    )
                }
            }
            5 -> {
                p1 as C.l0_2
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    S2_2.b(
                        t4.d_2.d(
                            R.string.downloadOverMobileDataDownloadNowButton,
                            0,
                            composer
                        ), null, 0L, 0L, null, 0L,
                        null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }
            6 -> {
                p1 as C.l0_2
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    S2_2.b(
                        t4.d_2.d(R.string.confirm, 0, composer), null,
                        0L, 0L, null, 0L, null,
                        0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                }
            }
            7 -> {
                p1 as C.l0_2
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as W.o_2).y()) {
                    (composer as W.o_2).O()
                } else {
                    S2_2.b(
                        t4.d_2.d(R.string.cancel, 0, composer), null,
                        0L, 0L, null, 0L, null,
                        0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070
                    )
                }
            }
            else -> {
                // Unlike kinds 0 to 7, this branch has no skip check and draws on every
                // invocation; p3 is still cast to Number, so a value that is not a number throws.
                p1 as u.j_2
                (p3 as Number).toInt()
                // The color comes from the style built with Palette.errorText rather than from
                // LocalThemeColors, and d1.k_2(3) fills the same argument slot that SheetContent
                // fills with its alignment value.
                S2_2.b(
                    t4.d_2.d(R.string.invalidOtp, 0, composer),
                    null,
                    0L, 0L, null, 0L,
                    d1.k_2(3), 0L, 0, false, 0, 0, null,
                    S0.K_2(
                        Palette.errorText, x7.a_2.E(14),
                        null, 0L, null, 0, 0, 0L, null, 16777212
                    ), composer, 0, 0, 65022
                )
            }
        }
    }

    companion object {
        /**
         * There is one instance per kind from 0 to 8, and each draws what its kind branch draws
         * whatever its name says; for example, CONTINUE_BUTTON (kind 1) shows keepMySubscription
         * in the error color.
         */
        @JvmField val SHEET_SCAFFOLD = CtaButtonContent(3, 0)
        @JvmField val CONTINUE_BUTTON = CtaButtonContent(3, 1)
        @JvmField val CONTINUE_TO_CANCEL_BUTTON = CtaButtonContent(3, 2)
        @JvmField val CANCEL_BUTTON = CtaButtonContent(3, 3)
        @JvmField val TEXT_ACCEPT_BUTTON = CtaButtonContent(3, 4)
        @JvmField val TEXT_DOWNLOAD_BUTTON = CtaButtonContent(3, 5)
        @JvmField val CONFIRM_BUTTON = CtaButtonContent(3, 6)
        @JvmField val CANCEL_TEXT_BUTTON = CtaButtonContent(3, 7)
        @JvmField val INVALID_OTP_TEXT = CtaButtonContent(3, 8)
    }
}
