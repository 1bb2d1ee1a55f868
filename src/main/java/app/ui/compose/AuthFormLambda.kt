/*
 * Thin composable adapters bind state holders and callbacks to screen content: a category grid, an
 * option list, OTP fields, reset and forgot-password forms, the My List scaffold and a player
 * overlay. Most forward their arguments unchanged. The category screen and the player overlay read
 * Compose state values during composition, so they recompose when those values change, and they
 * remember their action objects. The two OTP fields build identical themed colors and field
 * settings and differ only in state type, test tag and the last OtpKeyboardAction argument.
 */
package app.ui.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.account.OptionList
import app.auth.password.ForgotPasswordContent
import app.auth.password.ForgotPasswordUiState
import app.auth.reset.ResetPasswordContent
import app.container.CategoryController
import app.container.CategoryDataState
import app.core.StateAction
import app.items.ItemAction
import app.mylist.MyListContent
import app.navigation.NavigationAction
import app.otp.OtpKeyboardAction
import app.otp.reset.OtpResetPasswordState
import app.otp.reset.ResetPasswordUiState
import app.otp.validation.OtpValidationState
import app.player.PlayerControls
import app.player.PlayerHandle
import app.player.PlayerSurface
import app.settings.ListSettings
import app.theme2.AppColors
import app.theme2.LocalColors
import app.types.roundedShape
import app.ui.AppScaffold
import app.ui.CategoryContent
import app.ui.focus.FocusHandler
import app.ui.input.KeyboardController
import app.ui.lambdas.PlayerStateAction
import app.ui.layout.Alignments
import app.ui.text.KeyboardConfig
import app.ui.textfield.AppTextField
import app.ui.textfield.TextFieldVariant
import app.ui.theme.ColorValues
import app.ui.theme.FieldColorDefaults

@Composable
fun CategoryScreenLambda(
    categoryState: MutableState<CategoryDataState>,
    controller: CategoryController,
    onBack: NavigationAction,
    onItemClick: ItemAction,
    columns: MutableState<Int>
) {
    // Reading categoryState.value here subscribes this composable, so any new CategoryDataState
    // triggers recomposition with a fresh title and state.
    val title = categoryState.value.title
    val value = categoryState.value
    val columnCount = columns.value
    // Remembered against categoryState and controller, so the same StateAction instance survives
    // recompositions and is rebuilt only when either reference changes.
    val onLoadMore = remember(categoryState, controller) { StateAction(11, controller, categoryState) }
    // doLoadMore is always false here, whatever the state or column count.
    CategoryContent(
        title = title,
        categoryState = value,
        onLoadMore = onLoadMore,
        onBack = onBack,
        onItemClick = onItemClick,
        columns = columnCount,
        doLoadMore = false
    )
}

@Composable
fun OptionListLambda(
    options: List<Any?>,
    onSelect: (Any?) -> Unit,
    onToggle: (Any?) -> Unit,
    onRemove: (Any?) -> Unit,
    settings: ListSettings
) {
    // Forwarding is positional, so the argument order must match OptionList's parameters.
    OptionList(options, onSelect, onToggle, onRemove, settings)
}

@Composable
fun OtpValidationField(
    state: OtpValidationState,
    onValueChange: (String) -> Unit,
    keyboardController: KeyboardController,
    focusHandler: FocusHandler,
    onDone: () -> Unit
) {
    // Colors are read from the current theme on each composition; the outline is passed at half
    // alpha and one slot is fully transparent.
    val outline = LocalColors.current.getColorOutline()
    val fieldColors = FieldColorDefaults.colors(
        ColorValues.fieldText,
        AppColors.inputText,
        ColorValues.withAlpha(0.5f, outline),
        Color.Transparent,
        LocalColors.current.getColorPrimary(),
        AppColors.inputText,
        ColorValues.fieldIndicator
    )
    // Arguments are positional, so their order must match AppTextField's parameters; the field
    // fills its parent but is clamped to 40–56 dp high, and the test tag lets UI tests find it.
    AppTextField(
        state.code,
        Modifier
            .fillMaxSize()
            .heightIn(min = 40.dp, max = 56.dp)
            .testTag("otp_validation_tf"),
        state.hasError,
        TextFieldVariant.Outlined,
        45.dp,
        0.dp,
        OtpKeyboardAction(onValueChange, keyboardController, focusHandler, onDone, 0),
        false,
        null,
        state.errorText,
        null,
        KeyboardConfig(2, 115),
        null,
        null,
        roundedShape(16),
        fieldColors,
        0.dp,
        0.dp
    )
}

@Composable
fun OtpResetPasswordField(
    state: OtpResetPasswordState,
    onValueChange: (String) -> Unit,
    keyboardController: KeyboardController,
    focusHandler: FocusHandler,
    onDone: () -> Unit
) {
    val outline = LocalColors.current.getColorOutline()
    val fieldColors = FieldColorDefaults.colors(
        ColorValues.fieldText,
        AppColors.inputText,
        ColorValues.withAlpha(0.5f, outline),
        Color.Transparent,
        LocalColors.current.getColorPrimary(),
        AppColors.inputText,
        ColorValues.fieldIndicator
    )
    // Same configuration as OtpValidationField except for the test tag and the final
    // OtpKeyboardAction argument, which is 1 instead of 0.
    AppTextField(
        state.code,
        Modifier
            .fillMaxSize()
            .heightIn(min = 40.dp, max = 56.dp)
            .testTag("otp_reset_password_tf"),
        state.hasError,
        TextFieldVariant.Outlined,
        45.dp,
        0.dp,
        OtpKeyboardAction(onValueChange, keyboardController, focusHandler, onDone, 1),
        false,
        null,
        state.errorText,
        null,
        KeyboardConfig(2, 115),
        null,
        null,
        roundedShape(16),
        fieldColors,
        0.dp,
        0.dp
    )
}

@Composable
fun ResetPasswordLambda(
    email: String,
    onSubmit: () -> Unit,
    onBack: NavigationAction,
    onResend: () -> Unit,
    uiState: ResetPasswordUiState
) {
    // Callback order differs from ForgotPasswordLambda: here onBack comes before onResend,
    // matching this function's own parameter order.
    ResetPasswordContent(email, onSubmit, onBack, onResend, uiState)
}

@Composable
fun ForgotPasswordLambda(
    email: String,
    onSubmit: () -> Unit,
    onResend: () -> Unit,
    onBack: NavigationAction,
    uiState: ForgotPasswordUiState
) {
    ForgotPasswordContent(email, onSubmit, onResend, onBack, uiState)
}

@Composable
fun MyListScreenLambda(
    onBack: () -> Unit,
    onItemClick: (Any?) -> Unit,
    onRefresh: () -> Unit,
    listState: MutableState<Any?>,
    selectionState: MutableState<Any?>
) {
    // MyListSection supplies the top bar, and the padding values the scaffold passes into content
    // are forwarded to MyListContent along with the list and selection states.
    AppScaffold(
        topBar = { MyListSection(onBack) },
        content = { paddingValues ->
            MyListContent(paddingValues, onItemClick, onRefresh, listState, selectionState)
        }
    )
}

@Composable
fun BoxScope.PlayerOverlayLambda(
    surfaceState: MutableState<Any?>,
    controlsState: MutableState<Any?>,
    player: PlayerHandle,
    isVisible: State<Boolean>,
    playbackState: State<Any?>
) {
    // The BoxScope receiver is what allows matchParentSize and align; the surface fills the box
    // and gets the current visibility, read here so that changes recompose the overlay.
    PlayerSurface(surfaceState, controlsState, isVisible.value, Modifier.matchParentSize())
    val controlsModifier = Modifier.align(Alignments.controls)
    // Keyed only on player, so the remembered PlayerStateAction is rebuilt when the player
    // changes, not when playbackState does.
    val onToggle = remember(player) { PlayerStateAction(22, player, playbackState) }
    PlayerControls(controlsModifier, controlsState, onToggle)
}
