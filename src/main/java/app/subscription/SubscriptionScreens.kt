/*
 * Compose UI of the plans flow: shared pieces (CMS text, activity lookup, top bar, legal links),
 * the graph registrations, and the plans screen. PlansScreen renders PlansViewModel's uiState and
 * collects its valueFlow for one-off navigation to sign-in or the voucher screen. Plan selection
 * is written straight into uiState, while purchase and retry go through onAction and need an
 * Activity found by unwrapping the context. The payment status dialog is built from the stored
 * subscriptionStatus. The deep-link screens have no UI of their own: they fire their callbacks
 * once, when first composed.
 */
package app.subscription

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.main.LegalPageHandler
import app.strings.StringResources
import app.ui.compose2.PlanComponents
import kotlinx.coroutines.flow.update
import tv.app1001.android.R

/** A CMS string key shown in the current language ("" for none). */
@Composable
internal fun cmsText(key: String?) = if (key.isNullOrEmpty()) "" else StringResources.getFormattedStringById(key, emptyArray())

/**
 * Walks the wrapper chain. An Activity returns itself, a ContextWrapper recurses into its
 * baseContext, and anything else yields null. When it yields null, the purchase and retry buttons
 * do nothing.
 */
internal tailrec fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

/** The payment status screen's close button text. */
internal val closeButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.close), color = Color.White) }

/** Back arrow and title: the head of every subscription screen. */
@Composable
internal fun SubscriptionTopBar(title: String, onUpPress: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) }
        Text(title, fontWeight = FontWeight.Bold)
    }
}

/** Terms of service and privacy policy links under the plans and the voucher form. */
@Composable
internal fun LegalLinks(onTermsClick: () -> Unit, onPrivacyClick: () -> Unit) {
    Row {
        TextButton(onTermsClick) { Text(stringResource(R.string.termsOfService)) }
        TextButton(onPrivacyClick) { Text(stringResource(R.string.privacyPolicy)) }
    }
}

/** The plans graph's start screen ("subscription_destination"). */
fun NavGraphBuilder.subscriptionScreen(
    onUpPress: () -> Unit,
    onTermsClick: LegalPageHandler,
    onPrivacyClick: LegalPageHandler,
    onSubscribed: () -> Unit,
    onRedeemVoucher: () -> Unit = {},
    onSignIn: () -> Unit = {},
) {
    // The route string must match the start destination the plans graph is declared with.
    composable("subscription_destination") { PlansScreen(onUpPress, onTermsClick, onPrivacyClick, onSubscribed, onRedeemVoucher, onSignIn) }
}

/**
 * The plans from the CMS configuration, the selected one marked; subscribe starts the purchase of
 * the selected plan (PlansViewModel: sign-in, ISP or store billing), and the payment result is shown
 * on the payment status screen (start exploring = onSubscribed, retry, close). A voucher plan leaves for the
 * voucher screen, a signed-out user for sign-in.
 */
@Composable
fun PlansScreen(
    onUpPress: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSubscribed: () -> Unit,
    onRedeemVoucher: () -> Unit,
    onSignIn: () -> Unit,
    viewModel: PlansViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    LaunchedEffect(viewModel) {
        // Login leads to sign-in and the voucher navigation instance to the voucher screen; any
        // other value is ignored. The effect is keyed on the view model, so collection restarts
        // only when the view model changes.
        viewModel.valueFlow.collect { if (it == Login) onSignIn() else if (it == NavigateGoToVoucherScreen.instance) onRedeemVoucher() }
    }
    val activity = LocalContext.current.activity()
    val options = state.subscriptionOptions
    Column(Modifier.padding(16.dp)) {
        SubscriptionTopBar(cmsText(options?.header?.title), onUpPress)
        Text(cmsText(options?.header?.subtitle))
        LazyColumn(Modifier.weight(1f, false)) {
            items(options?.subscriptionOptions?.options.orEmpty()) { plan ->
                val price = plan.price?.let { if (viewModel.mikaConfig.value.geo.isInsideIraq) it.IQ else it.default }
                Column(
                    Modifier.fillMaxWidth().clickable(plan.isDisabled != true) {
                        // The selection goes straight into the view model's state rather than
                        // through onAction.
                        viewModel.uiState.update { it.copy(selectedPlan = plan) }
                    }.padding(vertical = 8.dp),
                ) {
                    // The filled marker depends on the plan being == to state.selectedPlan.
                    Text(
                        (if (plan == state.selectedPlan) "● " else "○ ") + cmsText(plan.optionTitle),
                        fontWeight = FontWeight.Bold,
                    )
                    // A missing amount shows as 0.0. For example, symbol "$", amount null and
                    // frequency "month" give "$ 0.0 / month".
                    if (price != null) Text("${price.currencySymbol.orEmpty()} ${price.amount ?: 0.0} / ${price.frequency.orEmpty()}")
                    plan.tags.orEmpty().forEach { PlanComponents.CheckItem(cmsText(it.title)) }
                }
            }
        }
        // While loading, the spinner takes the button's place, so a purchase cannot be started
        // twice.
        if (state.isLoading) {
            CircularProgressIndicator()
        } else {
            Button({ activity?.let { viewModel.onAction(PaymentPurchaseAction(it)) } }, Modifier.fillMaxWidth()) {
                // The CMS label is used when it exists; otherwise the default subscribe string is
                // shown.
                Text(options?.actionButton?.label?.let { cmsText(it) } ?: stringResource(R.string.subscribe))
            }
        }
        LegalLinks(onTermsClick, onPrivacyClick)
    }
    val status = state.subscriptionStatus
    // The dialog needs both the flag and a status; either one alone shows nothing.
    if (state.showSubscriptionPaymentStatus && status != null) {
        // Serves as both the dialog's dismiss and its close button: it hides the status and then
        // sends PaymentCancelAction.
        val close = {
            viewModel.uiState.update { it.copy(showSubscriptionPaymentStatus = false) }
            viewModel.onAction(PaymentCancelAction)
        }
        // Only the PaymentPackageSuccess instance gets the approved icon; every other status gets
        // the error icon.
        val icon = if (status == PaymentPackageSuccess.instance) R.drawable.radio_button_approved else R.drawable.generic_error
        // The trailing Unit makes the lambda a () -> Unit, whatever the let returns.
        val retry = { activity?.let { viewModel.onAction(PaymentRetryAction(it)) }; Unit }
        val content = PaymentStatusLambda(status, close, LocalLayoutDirection.current, icon, cmsText(state.selectedPlan?.optionTitle), onSubscribed, retry)
        Dialog(close, DialogProperties(usePlatformDefaultWidth = false)) { content() }
    }
}

/** The my-subscription deep link ("my_subscription_deeplink?..."): hands over once opened. */
@Composable
fun MySubscriptionScreen(onOpened: () -> Unit) {
    // LaunchedEffect(Unit) runs once each time the screen enters composition.
    LaunchedEffect(Unit) { onOpened() }
}

/**
 * The subscription deep link graph's start ("subscription_destination_deeplink"): loads the
 * subscription once opened, then checks access (back when subscribed, else to the plans).
 */
fun NavGraphBuilder.subscriptionDeepLinkScreen(onOpened: () -> Unit, onSubscriptionAccess: () -> Unit) {
    composable("subscription_destination_deeplink") {
        // The two callbacks run in order in one coroutine, so onSubscriptionAccess starts only
        // after onOpened returns.
        LaunchedEffect(Unit) {
            onOpened()
            onSubscriptionAccess()
        }
    }
}
