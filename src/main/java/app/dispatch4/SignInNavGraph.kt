package app.dispatch4

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.render.ClosureCallback
import app.ui.compose2.AuthScreenContent
import app.main.EnvRouteHandler
import app.main.LegalPageHandler
import app.main.PasswordRouteHandler
import app.main.RouteBuilderHandler
import app.download.compose.DownloadListItemLambda
import app.voucher.RouteContentLambda
import app.subscription.ComposeLambdaDispatch
import app.details.actions.ComposeBlockLambda
import app.onboarding.ScreenLambda
import app.navigation.NavigationScreenLambda
import app1001.common.domain.model.cms.Page
import kotlin.jvm.internal.Lambda

/**
 * Builds the sign-in navigation graph with its composable destinations.
 */
class SignInNavGraph(
    val page: Page,
    val signInAction: RouteBuilderHandler,
    val registerAction: RouteBuilderHandler,
    val analytics: ClosureCallback,
    val onBack: LegalPageHandler,
    val onSuccess: LegalPageHandler,
    val onClose: EnvRouteHandler,
    val onStartSubscription: PasswordRouteHandler,
    val onResetPassword: DownloadListItemLambda,
    val onPaymentSuccess: RouteContentLambda,
    val onResetAlready: RouteBuilderHandler,
    val onUpgradePayment: PasswordRouteHandler,
    val onWatchAction: PasswordRouteHandler,
) : Lambda<Unit>(1), (NavGraphBuilder) -> Unit {

    /**
     * Each destination's route and arguments come from a separate holder object. Registering two
     * destinations with the same route would make one unreachable.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // This route is a fixed literal with no arguments, unlike the template-based routes below.
        builder.composable(
            route = "sign-in_destination",
        ) {
            AuthScreenContent(
                page = page,
                signInAction = signInAction,
                registerAction = registerAction,
                analytics = analytics,
                onBack = onBack,
                onSuccess = onSuccess,
                onClose = onClose,
            )
        }

        // This destination and the one below both render ScreenLambda, each with a different set
        // of callbacks.
        builder.composable(
            route = SubscriptionDestinations.route,
            arguments = SubscriptionDestinations.arguments,
        ) {
            ScreenLambda(
                onStartSubscription = onStartSubscription,
                analytics = analytics,
            )
        }

        builder.composable(
            route = ApplicationConfigurationDataSource.route,
            arguments = ApplicationConfigurationDataSource.arguments,
        ) {
            ScreenLambda(
                onResetPassword = onResetPassword,
                onPaymentSuccess = onPaymentSuccess,
            )
        }

        builder.composable(
            route = DependencyCreator.route,
            arguments = DependencyCreator.arguments,
        ) {
            ComposeBlockLambda(
                onResetPassword = onResetPassword,
                onPaymentSuccess = onPaymentSuccess,
                onResetAlready = onResetAlready,
                analytics = analytics,
            )
        }

        builder.composable(
            route = RouteDestinations.route,
            arguments = RouteDestinations.arguments,
        ) {
            NavigationScreenLambda(
                onUpgradePayment = onUpgradePayment,
                analytics = analytics,
                onResetPassword = onResetPassword,
            )
        }

        // Only this destination receives onWatchAction.
        builder.composable(
            route = LazyVideoAdPlayer.route,
            arguments = LazyVideoAdPlayer.arguments,
        ) {
            ComposeLambdaDispatch(
                onAction = onWatchAction,
            )
        }

        // onResetPassword is reused here as the dispatch action and is also passed to the
        // dispatch-reset, route and navigation destinations.
        builder.composable(
            route = CastEvent.route,
            arguments = CastEvent.arguments,
        ) {
            ComposeLambdaDispatch(
                onAction = onResetPassword,
            )
        }
    }
}
