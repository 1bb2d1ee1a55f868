/*
 * Two composables build signup screens from caller callbacks and hold no state of their own.
 * LoginDialog themes a ConsentScreenLambda with the page's colors, and PasswordCreationSheet fills
 * an ActionSheet's content and action row with lambda objects.
 */
package app.flow6

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager
import androidx.hilt.navigation.compose.hiltViewModel
import app.contentdetail.show.ScreenContentLambda
import app.download.ui.ScreenLambda
import app.main.EnvRouteHandler
import app.main.LegalPageHandler
import app.sheet.ActionSheet
import app.signup.ScreenCallbacks
import app.signup.SignupViewModel
import app.theme2.ContentTabBar
import app.theme2.LocalColors
import app.ui.compose2.ConsentScreenLambda
import app1001.common.domain.model.cms.Page

@Composable
fun LoginDialog(
    page: Page,
    viewModel: SignupViewModel = hiltViewModel(),
    onLoginWithPassword: (String) -> Unit,
    onProceedToCreatePassword: (String) -> Unit,
    onDismiss: () -> Unit,
    termsHandler: LegalPageHandler?,
    privacyHandler: LegalPageHandler?,
    router: EnvRouteHandler?
) {
    // Colors come from the current LocalColors adjusted by the page's colorsMap, so this subtree
    // takes the page's scheme rather than the surrounding one.
    ContentTabBar(
        colors = LocalColors.current.withOverrides(page.colorsMap),
    ) {
        // The nullable legal-page handlers and router are forwarded unchanged, so any null reaches
        // ConsentScreenLambda as null.
        ConsentScreenLambda(
            viewModel = viewModel,
            onDismiss = onDismiss,
            onTermsClick = termsHandler,
            onPrivacyClick = privacyHandler,
            onLoginWithPassword = onLoginWithPassword,
            onProceedToCreatePassword = onProceedToCreatePassword,
            router = router
        )
    }
}

@Composable
fun PasswordCreationSheet(
    callbacks: ScreenCallbacks,
    enabled: Boolean,
    onDismiss: () -> Unit,
    onContinue: (String) -> Unit,
    secondaryAction: (String) -> Unit,
    primaryAction: (String) -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    // The focus manager is read once during composition and captured by the content lambda.
    val focusManager = LocalFocusManager.current
    // enabled goes to both the content and the action row, so the two always receive the same
    // value.
    ActionSheet(
        content = ScreenContentLambda(callbacks, enabled, focusManager, onDismiss),
        actionRow = ScreenLambda(callbacks, onContinue, secondaryAction, enabled, primaryAction),
        onBack = onBack,
        onClose = onClose,
    )
}

const val contentPadding = 24f
