package app.dispatch4

import android.os.Bundle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.main.LegalPageHandler
import app1001.common.domain.model.cms.Page
import kotlin.jvm.internal.Lambda

/** The forgot-password flow (number, reset code, new password), as PasswordRouteHandler names and fills it. */
const val ResetPasswordRoute =
    "reset-password?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}"

/** The registration flow (number and account check, code, password), ending in create password; the sign-in route's arguments. */
const val CreatePasswordRoute =
    "create-password?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}"

/** Written for the first commit's `app/main/PasswordRouteHandler`, which fills it (its other kinds): the reset-password success route; the graph registers no destination for it (the reset flow shows its own success step). */
const val ResetPasswordSuccessRoute =
    "reset-password-success?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}"

/**
 * Builds the sign-in navigation graph with its composable destinations.
 */
class SignInNavGraph(
    val page: Page,
    val onForgotPassword: () -> Unit,
    val onSubscribe: () -> Unit,
    val onUpPress: () -> Unit,
    val onTermsClick: LegalPageHandler,
    val onPrivacyClick: LegalPageHandler,
    val onClose: () -> Unit,
    val onRegister: () -> Unit,
    val onTokenSignIn: () -> Unit,
    val onSignedIn: () -> Unit,
    val onHelp: () -> Unit,
    val onBackToContent: () -> Unit,
    val onHome: () -> Unit,
    val onCustomEnv: (Any?) -> Unit = {},
) : Lambda<Unit>(1), (NavGraphBuilder) -> Unit {

    /**
     * Sign-in, forgot password and registration. Registering two destinations with the same route
     * would make one unreachable.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // This route is a fixed literal with no arguments; the graph's route arguments reach it.
        builder.composable(
            route = "sign-in_destination",
        ) { entry ->
            SignInScreen(
                page = page,
                onSignedIn = { signedIn(entry.arguments) },
                onForgotPassword = onForgotPassword,
                onRegister = onRegister,
                onTermsClick = onTermsClick,
                onPrivacyClick = onPrivacyClick,
                onHelp = onHelp,
                onClose = onClose,
            )
        }
        builder.composable(route = ResetPasswordRoute, arguments = SignInRoute.ARGUMENTS) { ResetPasswordScreen(onUpPress) }
        builder.composable(route = CreatePasswordRoute, arguments = SignInRoute.ARGUMENTS) { entry ->
            RegistrationScreen(onUpPress, { signedIn(entry.arguments) }, onTermsClick, onPrivacyClick, onCustomEnv)
        }
    }

    /** After sign-in: the QR approval, the subscription, the content details or home, as the sign-in route asked. */
    private fun signedIn(args: Bundle?) {
        onSignedIn()
        when {
            !args?.getString("token").isNullOrEmpty() -> onTokenSignIn()
            args?.getBoolean("proceed_to_subscription") == true -> onSubscribe()
            args?.getBoolean("back_to_content_details") == true -> onBackToContent()
            else -> onHome()
        }
    }
}
