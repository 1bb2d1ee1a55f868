/*
 * Composable lambda for the subscriptions screen, with kind choosing the path. Every kind except 1
 * hands its fields to MySubscriptionsScreen. Kind 1 builds an empty-state layout node by node: a
 * box holding a column, which holds the title header and then an inner padded column. The inner
 * column shows two messages, the telecom/ISP and voucher provider lists, a footer, a divider and
 * the voucher section. Click handlers are remembered and rebuilt only when their callback changes.
 * Each of the three startReusableNode calls must be closed by an endNode, in reverse order.
 */
package app.subscription.details

import Q.T2_2
import Q.U2_2
import T.c1_2
import T.n0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import content.MySubscriptionsScreen
import kotlin.jvm.internal.Lambda
import lambdas.composableLambda
import app.main.ActionMapper
import packages.PackageList
import packages.PackageListFooter
import redeem.VoucherSection
import resources.getString
import app.startup.ui.AboutAppState
import theme.LocalColorsHolder
import toolbar.DetailsLabel
import tv.app1001.android.R
import app.voucher.VoucherActionLambda

/**
 * kind chooses the branch in invoke; the other fields are passed to whichever screen that branch
 * builds.
 */
class SubscriptionScreenContent private constructor(
    val kind: Int,
    val state: AboutAppState,
    val providers: SubscriptionUiState,
    val onCategorySelect: ActionMapper,
    val onVoucherRedeem: vd.k_2,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * This public form fixes kind at 1, so it always builds the inline empty-state layout and
     * never calls MySubscriptionsScreen.
     */
    constructor(
        state: AboutAppState,
        providers: SubscriptionUiState,
        onCategorySelect: ActionMapper,
        onVoucherRedeem: vd.k_2,
    ) : this(1, state, providers, onCategorySelect, onVoucherRedeem)

    // unusedFlags is accepted but never read
    constructor(
        providers: SubscriptionUiState,
        state: AboutAppState,
        onVoucherRedeem: vd.k_2,
        onCategorySelect: ActionMapper,
        unusedFlags: Int,
        kind: Int,
    ) : this(kind, state, providers, onCategorySelect, onVoucherRedeem)

    /**
     * changed is read only by kind 1, for its skip check; the other branches build fresh flags
     * instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Kind 0 and the else branch make the same call, with flags from updateChangedFlags(9)
            // rather than changed.
            0 -> {
                MySubscriptionsScreen(providers, state, onVoucherRedeem, onCategorySelect, composer, updateChangedFlags(9))
            }

            1 -> {
                // When the bits masked by 0xb read exactly 2 and the composer allows skipping, the
                // previous output is kept. For example, changed = 3 gives 3 and 0xb = 3, so bit 0
                // forces a rebuild.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier0 = Modifier

                    // Outer box node
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    // The key hash, composition locals and materialized modifier are read before
                    // the node opens; they are written into the node just below.
                    val boxHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxModifier = composer.materializeModifier(modifier0)
                    val constructor = ComposeUiNode.Constructor
                    // On first composition (inserting) a new ComposeUiNode is created; otherwise
                    // the existing node at this position is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // Updater.set writes a value only when the node is new or the value differs,
                    // so recomposing with the same policy and locals leaves the node untouched.
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is cached in the slot table. It is applied again only for a new
                    // node or when the cached value differs, which avoids a write on every pass.
                    if (composer.inserting || composer.rememberedValue() != boxHash) {
                        composer.updateRememberedValue(boxHash)
                        composer.apply(boxHash, setHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(boxModifier, setModifier)

                    // Column with the header and the content below it
                    val fillModifier = androidx.compose.foundation.layout.d_2.c
                    val topPadding = 24.dp
                    // The 24.dp top padding is reused later above the telecom list, while the
                    // other sections use 16.dp.
                    val modifier1 = fillModifier.padding(top = topPadding)
                    val arrangement = Arrangement.Top
                    val alignment = Alignment.Start
                    // Top arrangement with start alignment stacks the children in call order, so
                    // the header comes first and the inner column sits below it.
                    val outerPolicy = columnMeasurePolicy(arrangement, alignment, composer, 0)
                    val outerHash = composer.compoundKeyHash
                    val outerLocals = composer.currentCompositionLocalMap
                    val modifier2 = composer.materializeModifier(modifier1)
                    // This opens the second of three nested nodes; it is closed by the middle
                    // endNode at the end.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(outerPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(outerLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != outerHash) {
                        composer.updateRememberedValue(outerHash)
                        composer.apply(outerHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier2, setModifier)

                    val title = getString(R.string.mySubscriptions, 0, composer)
                    // The start slot holds SubscriptionScreenLambda of kind 4. That kind reaches
                    // its else branch, so the header shows BackButton before the title.
                    DetailsLabel(
                        modifier = null,
                        labelStartPadding = p0.r_2.i,
                        textStartPadding = 0L,
                        startExtraFunction = composableLambda(941341829, composer, SubscriptionScreenLambda(state, 4)),
                        title = title,
                        startExtraState = null,
                        textBaselineAlignPadding = null,
                        textBottomPaddingOffset = 0L,
                        composer = composer,
                        composerCacheAndLevel = 3120,
                        changed = 229,
                    )

                    // Inner padded column
                    val contentPadding = 16.dp
                    // The inner column takes 16.dp padding on every side, starting from the same
                    // base modifier as the outer column.
                    val modifier3 = fillModifier.padding(contentPadding)
                    val innerPolicy = columnMeasurePolicy(arrangement, alignment, composer, 0)
                    val innerHash = composer.compoundKeyHash
                    val innerLocals = composer.currentCompositionLocalMap
                    val modifier4 = composer.materializeModifier(modifier3)
                    // This opens the third nested node, which holds every remaining child up to
                    // the first endNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(innerPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(innerLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != innerHash) {
                        composer.updateRememberedValue(innerHash)
                        composer.apply(innerHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier4, setModifier)

                    val noSubscriptionText = getString(R.string.noActiveSubscriptionMessage, 0, composer)
                    val typographyLocal = U2_2.b
                    // The value of composition local U2_2 is cast to T2_2 and its i field becomes
                    // the base style; the cast throws ClassCastException if another type is
                    // provided.
                    val messageStyle = (composer.consume(typographyLocal) as T2_2).i
                    // Both messages use size 16, line height 24 and letter spacing 0. They differ
                    // only in the W0.t_2 weight field and in the second one's top padding.
                    val messageFontSize = x7.a_2.E(16)
                    val messageWeight = W0.t_2.d
                    val messageLineHeight = x7.a_2.E(24)
                    val messageLetterSpacing = x7.a_2.E(0)
                    // Each LocalColorsHolder read in this method (three in all) sits in its own
                    // replace group with the same key, -1647318738.
                    composer.startReplaceGroup(-1647318738)
                    val colors = composer.consume(LocalColorsHolder)
                    composer.endReplaceGroup()
                    // The text and a style built from the base style, the primaryText colour and
                    // the values above are passed with a null modifier. The last argument, 65534
                    // (0xFFFE), differs from the next call's 65532 (0xFFFC) only in bit 1, and
                    // that next call is the one that passes a modifier.
                    c1_2.a(
                        noSubscriptionText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        S0.K_2.a(
                            messageStyle, colors.primaryText, messageFontSize, messageWeight, null,
                            messageLetterSpacing, null, 0, 0, messageLineHeight, null, null, 16646008,
                        ),
                        composer, 0, 0, 65534,
                    )

                    // The 10.dp top padding spaces the second message from the first.
                    val modifier5 = Modifier.padding(top = 10.dp)
                    val requiredText = getString(R.string.b2bSubscriptionRequired, 0, composer)
                    val requiredStyle = (composer.consume(typographyLocal) as T2_2).i
                    val requiredFontSize = x7.a_2.E(16)
                    val requiredWeight = W0.t_2.b
                    val requiredLineHeight = x7.a_2.E(24)
                    val requiredLetterSpacing = x7.a_2.E(0)
                    composer.startReplaceGroup(-1647318738)
                    val colors1 = composer.consume(LocalColorsHolder)
                    composer.endReplaceGroup()
                    c1_2.a(
                        requiredText, modifier5, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                        S0.K_2.a(
                            requiredStyle, colors1.primaryText, requiredFontSize, requiredWeight, null,
                            requiredLetterSpacing, null, 0, 0, requiredLineHeight, null, null, 16646008,
                        ),
                        composer, 48, 0, 65532,
                    )

                    // This modifier combines the bare Modifier, 1.0f and the 24.dp top padding.
                    val modifier6 = androidx.compose.foundation.layout.d_2.c(modifier0, 1.0f).padding(top = topPadding)
                    // PackageList receives only each provider's iconUrl, in list order; an empty
                    // telecomIspProviders gives an empty list.
                    val providerIcons = providers.telecomIspProviders.map { provider -> provider.iconUrl }
                    val title0 = getString(R.string.telecomIspProviders, 0, composer)
                    // The handler is remembered inside a replace group. It is rebuilt only when
                    // onCategorySelect differs from the last composition or the slot still holds
                    // Composer.Empty, so PackageList gets the same instance across recompositions.
                    composer.startReplaceGroup(715856619)
                    val categorySelect = onCategorySelect
                    val telecomChanged = composer.changed(categorySelect)
                    var telecomClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (telecomChanged || telecomClick === empty) {
                        // Kind 0 makes the click report B2bProviderCategory.TELCO_ISP.
                        telecomClick = ProviderCategoryClick(categorySelect, 0)
                        composer.updateRememberedValue(telecomClick)
                    }
                    composer.endReplaceGroup()
                    // The cast holds because the remembered value is always a
                    // ProviderCategoryClick, which implements Function0<Unit>.
                    PackageList(
                        pkgs = providerIcons,
                        title = title0,
                        onClick = telecomClick as () -> Unit,
                        modifier = modifier6,
                        composer,
                        3080,
                    )

                    val modifier7 = androidx.compose.foundation.layout.d_2.c(modifier0, 1.0f).padding(top = contentPadding)
                    val voucherIcons = providers.voucherProviders.map { provider -> provider.iconUrl }
                    val title1 = getString(R.string.voucherProviders, 0, composer)
                    composer.startReplaceGroup(715872809)
                    // This second group keeps its own slots, so onCategorySelect is compared again
                    // here and the voucher handler is cached apart from the telecom one.
                    val voucherChanged = composer.changed(categorySelect)
                    var voucherClick = composer.rememberedValue()
                    if (voucherChanged || voucherClick === empty) {
                        // Kind 1 falls to the else branch of ProviderCategoryClick and reports
                        // VOUCHER.
                        voucherClick = ProviderCategoryClick(categorySelect, 1)
                        composer.updateRememberedValue(voucherClick)
                    }
                    composer.endReplaceGroup()
                    PackageList(
                        pkgs = voucherIcons,
                        title = title1,
                        onClick = voucherClick as () -> Unit,
                        modifier = modifier7,
                        composer,
                        3080,
                    )

                    // The footer sits 16.dp below the voucher list.
                    PackageListFooter(modifier0.padding(top = contentPadding), composer, 6)

                    val modifier8 = androidx.compose.foundation.layout.d_2.c(modifier0, 1.0f).padding(top = contentPadding)
                    composer.startReplaceGroup(-1647318738)
                    val colors2 = composer.consume(LocalColorsHolder)
                    composer.endReplaceGroup()
                    // This call gets the padded full-width modifier, 1 and the theme's divider
                    // colour.
                    n0_2.c(modifier8, 1, colors2.divider, composer, 54, 0)

                    // A vertical padding of 4.dp surrounds the voucher section.
                    val modifier9 = modifier0.padding(vertical = 4.dp)
                    val voucherTitle = getString(R.string.voucher, 0, composer)
                    val noVoucherText = getString(R.string.noVoucher, 0, composer)
                    val redeemText = getString(R.string.redeemVoucher, 0, composer)
                    // This uses the same remember pattern, keyed on onVoucherRedeem, to build
                    // VoucherActionLambda with 5 and that callback.
                    composer.startReplaceGroup(715905849)
                    val voucherRedeem = onVoucherRedeem
                    val redeemChanged = composer.changed(voucherRedeem)
                    var redeemClick = composer.rememberedValue()
                    if (redeemChanged || redeemClick === empty) {
                        redeemClick = VoucherActionLambda(5, voucherRedeem)
                        composer.updateRememberedValue(redeemClick)
                    }
                    composer.endReplaceGroup()
                    // The three strings, true and the remembered click go to VoucherSection.
                    VoucherSection(modifier9, voucherTitle, noVoucherText, true, redeemClick as () -> Unit, redeemText, composer, 3078)

                    // Close the inner column, the outer column and the box
                    composer.endNode()
                    // There are three endNode calls to match the three startReusableNode calls; if
                    // one is missing, later siblings end up nested inside this box.
                    composer.endNode()
                    composer.endNode()
                }
            }

            else -> {
                // Reached for any kind other than 0 or 1. The public constructor always sets 1;
                // the other constructor passes the caller's kind through.
                MySubscriptionsScreen(providers, state, onVoucherRedeem, onCategorySelect, composer, updateChangedFlags(9))
            }
        }
    }
}
