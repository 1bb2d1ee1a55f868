/*
 * Holds the sign-in, password-reset and registration screens, built from three shared pieces: an
 * error line, a code-entry step and a create-password step. Each screen draws from its view
 * models' state flows and moves on by collecting their one-shot flows in LaunchedEffect. The reset
 * and registration screens keep a saveable step number (0 for the account, 1 for the code, 2 for
 * the password, and 3 for reset's success) together with the account text, which later steps send
 * back to their view models.
 */
package app.dispatch4

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.ui.text.input.KeyboardType
import app.auth.password.ForgotPassword
import app.auth.password.ResetOtpSent
import app.environment.CustomEnvironmentEvent
import app.environment.PrimaryEnvironmentEvent
import app.environment.SecondaryEnvironmentEvent
import app.otp.SmsOtpListener
import app.otp.reset.OtpResetPasswordViewModel
import app.otp.reset.OtpValidated
import app.otp.reset.ValidateOtpCode
import app.otp.validation.OnUpdateOTPCode
import app.otp.validation.OnRequestNewCode
import app.otp.validation.OnValidateOTPCode
import app.otp.validation.OtpVerified
import app.otp.validation.OtpViewModel
import app.password.CreatePassword
import app.password.PasswordChanged
import app.password.PasswordCreated
import app.password.PasswordViewModel
import app.signup.SignupStartAction
import app.signup.SignupSubmitAction
import app.signup.SignupVerifyAction
import app.signup.SignupViewModel
import verificationstate.CodeChanged
import verificationstate.ConfirmCode
import verificationstate.ResendCode
import verificationstate.VerificationSucceeded
import verificationstate.VerificationViewModel
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.errors.AuthApiError
import app.auth.password.ForgotPasswordViewModel
import app.auth.password.Login
import app.auth.password.PasswordLoginDone
import app.auth.password.PasswordTextChanged
import app.support.util.PasswordResetSuccess
import app1001.common.domain.model.cms.Page
import tv.app1001.android.R

/** The auth error's own message. */
@Composable
internal fun AuthErrorText(error: AuthApiError?) {
    // A null error draws nothing. Otherwise the text comes from the error's string resource.
    if (error != null) Text(stringResource(error.messageResId), color = MaterialTheme.colors.error)
}

/** "sign-in_destination": the account (phone number or email) and its password, signed in through [ForgotPasswordViewModel]. */
@Composable
fun SignInScreen(
    page: Page,
    onSignedIn: () -> Unit,
    onForgotPassword: () -> Unit,
    onRegister: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onHelp: () -> Unit,
    onClose: () -> Unit,
    viewModel: ForgotPasswordViewModel = hiltViewModel(),
) {
    // The password text, error and loading flags live in the view model. The account text is kept
    // here and reaches the view model only through Login.
    val state by viewModel.passwordState.collectAsState()
    var account by rememberSaveable { mutableStateOf("") }
    // Keyed on the view model, so collection restarts only for a new instance. Only
    // PasswordLoginDone navigates, and other effects are ignored.
    LaunchedEffect(viewModel) { viewModel.effects.collect { if (it == PasswordLoginDone) onSignedIn() } }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // The handler is remembered per onClose, so recompositions reuse the same one.
        TextButton(remember(onClose) { BackClickHandler(false, onClose, 0) }) { Text(stringResource(R.string.close)) }
        // An empty page title falls back to the login string.
        Text(page.title.ifEmpty { stringResource(R.string.login) }, style = MaterialTheme.typography.h5)
        OutlinedTextField(account, { account = it }, Modifier.testTag("sign_in_account_tf"), label = { Text(stringResource(R.string.phoneNumber)) })
        // The field shows the view model's value, and each edit is sent as PasswordTextChanged.
        OutlinedTextField(
            state.userPasswordTextFieldValue, { viewModel.onAction(PasswordTextChanged(it)) }, Modifier.testTag("password_input_tf"),
            label = { Text(stringResource(R.string.enterYourPassword)) }, isError = state.isError, visualTransformation = PasswordVisualTransformation(),
        )
        AuthErrorText(state.authError)
        // The button checks only that the account isn't blank and no request is running. A
        // password of any length goes to the view model.
        Button({ viewModel.onAction(Login(account)) }, Modifier.testTag("sign_in_button"), enabled = account.isNotBlank() && !state.isLoading) {
            Text(stringResource(R.string.login))
        }
        TextButton(onForgotPassword) { Text(stringResource(R.string.forgotPassword)) }
        TextButton(onRegister) { Text(stringResource(R.string.registerToWatch)) }
        Row {
            TextButton(onTermsClick) { Text(stringResource(R.string.termsOfService)) }
            TextButton(onPrivacyClick) { Text(stringResource(R.string.privacyPolicy)) }
        }
        TextButton(onHelp) { Text(stringResource(R.string.helpCenter)) }
    }
}

/** The code sent to the account; for a phone ([length] > 0) an SMS with a code of that many digits fills it in and confirms it. */
@Composable
private fun ColumnScope.CodeStep(code: String, isError: Boolean, length: Int, onCode: (String) -> Unit, onConfirm: () -> Unit, onResend: () -> Unit) {
    // The listener exists only for phone codes. The first run of exactly length digits is taken,
    // then the code is set and confirmed at once. For example, length 6 and "Code 482913" give
    // "482913". An SMS with no such run does nothing.
    if (length > 0) SmsOtpListener { sms -> Regex("\\d{$length}").find(sms)?.let { onCode(it.value); onConfirm() } }
    OutlinedTextField(
        code, onCode, Modifier.testTag("otp_validation_tf"), isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
    )
    if (isError) Text(stringResource(R.string.invalidOtp), color = MaterialTheme.colors.error)
    // Continue needs any non-blank code, with no length check. Resend is always available.
    Button(onConfirm, enabled = code.isNotBlank()) { Text(stringResource(R.string.continueButton)) }
    TextButton(onResend) { Text(stringResource(R.string.resendCode)) }
}

/** Create password through [PasswordViewModel]: the unmet rules show once continue was pressed with an invalid password. */
@Composable
private fun ColumnScope.PasswordStep(viewModel: PasswordViewModel) {
    // The password text, its rules and the continue state all come from the view model's state.
    val state by viewModel._uiState.collectAsState()
    Text(stringResource(R.string.createPassword), style = MaterialTheme.typography.h5)
    OutlinedTextField(
        state.passwordTextFieldValue, { viewModel.onEvent(PasswordChanged(it)) }, Modifier.testTag("create_password_input_tf"),
        isError = state.showInvalidRules, visualTransformation = PasswordVisualTransformation(),
    )
    // Each rule is a pair whose second value says whether it is met. Only unmet rules are listed,
    // so [(length, true), (digit, false)] shows just the digit rule's key.
    if (state.showInvalidRules) state.passwordRules.filter { !it.second }.forEach { Text(it.first.key, color = MaterialTheme.colors.error) }
    AuthErrorText(state.authError)
    Button({ viewModel.onEvent(CreatePassword) }, Modifier.testTag("create_password_continue_button"), enabled = state.isContinueButtonEnable) {
        Text(stringResource(R.string.continueButton))
    }
}

/** "reset-password": the account's number, the reset code it gets, then the new password; done -> back to sign-in. */
@Composable
fun ResetPasswordScreen(
    onUpPress: () -> Unit,
    forgot: ForgotPasswordViewModel = hiltViewModel(),
    otp: OtpResetPasswordViewModel = hiltViewModel(),
    password: PasswordViewModel = hiltViewModel(),
) {
    // The step and account are saveable, so a configuration change keeps the user on the same step
    // with the same number.
    var step by rememberSaveable { mutableStateOf(0) }
    var account by rememberSaveable { mutableStateOf("") }
    val forgotState by forgot.passwordState.collectAsState()
    val otpState by otp._state.collectAsState()
    // Each step advance comes from its own view model's flow: the code was sent, the code was
    // validated, and the password was created. Each collector is keyed on that view model.
    LaunchedEffect(forgot) { forgot.effects.collect { if (it == ResetOtpSent) step = 1 } }
    LaunchedEffect(otp) { otp.valueFlow.collect { if (it == OtpValidated) step = 2 } }
    LaunchedEffect(password) { password.valueFlow.collect { if (it == PasswordCreated) step = 3 } }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        TextButton(onUpPress) { Text(stringResource(R.string.close)) }
        when (step) {
            0 -> {
                Text(stringResource(R.string.forgotPassword), style = MaterialTheme.typography.h5)
                OutlinedTextField(account, { account = it }, Modifier.testTag("reset_account_tf"), label = { Text(stringResource(R.string.phoneNumber)) })
                AuthErrorText(forgotState.authError)
                // This requests the reset code for the typed account. It is disabled while that
                // request is loading.
                Button({ forgot.onAction(ForgotPassword(account)) }, enabled = account.isNotBlank() && !forgotState.isOtpRequestLoading) {
                    Text(stringResource(R.string.continueButton))
                }
            }
            // The reset flow uses the event classes from app.otp.reset, written in full because
            // registration imports same-named ones from app.otp.validation. Validate and resend
            // both carry the account typed in step 0.
            1 -> CodeStep(otpState.code, otpState.isError, otpState.otpLength, { otp.onAction(app.otp.reset.OnUpdateOTPCode(it)) },
                { otp.onAction(ValidateOtpCode(account)) }, { otp.onAction(app.otp.reset.OnRequestNewCode(account)) })
            // After the password is created, step 3 shows the success screen, which returns
            // through onUpPress.
            2 -> PasswordStep(password)
            else -> PasswordResetSuccess(onUpPress)
        }
    }
}

/**
 * "create-password": the number or email with the consent, checked for an account (one with a password goes back to sign-in);
 * then the code sent to it (SMS code through [OtpViewModel], email code through [VerificationViewModel]); then the password.
 */
@Composable
fun RegistrationScreen(
    onUpPress: () -> Unit,
    onSignedIn: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onCustomEnv: (Any?) -> Unit = {},
    signup: SignupViewModel = hiltViewModel(),
    otp: OtpViewModel = hiltViewModel(),
    email: VerificationViewModel = hiltViewModel(),
    password: PasswordViewModel = hiltViewModel(),
) {
    var step by rememberSaveable { mutableStateOf(0) }
    var account by rememberSaveable { mutableStateOf("") }
    val input by signup.state.collectAsState()
    val otpState by otp.state.collectAsState()
    val emailState by email.state.collectAsState()
    // Recomputed on every composition, so an account containing '@' takes the email code path.
    val isEmail = account.contains('@')
    LaunchedEffect(signup) {
        // PrimaryEnvironmentEvent leaves the registration, and CustomEnvironmentEvent is handed to
        // onCustomEnv.
        signup.flow.collect {
            if (it is PrimaryEnvironmentEvent) onUpPress()
            if (it is CustomEnvironmentEvent) onCustomEnv(it.env)
            // The event carries the account to verify. It is stored, the screen moves to the code
            // step, and the first code is requested at once from the email or SMS view model,
            // chosen by the new value's '@'.
            if (it is SecondaryEnvironmentEvent) {
                account = it.value
                step = 1
                if (account.contains('@')) email.processEvent(ResendCode(account)) else otp.onEvent(OnRequestNewCode(account))
            }
        }
    }
    // Either verification moves on to the password step. A created password signs the user in
    // directly, with no success step.
    LaunchedEffect(otp) { otp.valueFlow.collect { if (it == OtpVerified) step = 2 } }
    LaunchedEffect(email) { email.effects.collect { if (it == VerificationSucceeded) step = 2 } }
    LaunchedEffect(password) { password.valueFlow.collect { if (it == PasswordCreated) onSignedIn() } }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // Back from the code goes back to the number; from the number it leaves the registration.
        TextButton(BackClickHandler(true, if (step == 1) ({ step = 0 }) else onUpPress, if (step == 1) 1 else 0)) { Text(stringResource(R.string.close)) }
        when (step) {
            0 -> {
                Text(stringResource(R.string.registerToWatch), style = MaterialTheme.typography.h5)
                // The field shows the view model's input, and each edit is sent as
                // SignupSubmitAction.
                OutlinedTextField(input.input, { signup.onAction(SignupSubmitAction(it)) }, Modifier.testTag("register_account_tf"), label = { Text(stringResource(R.string.phoneNumber)) })
                AuthErrorText(input.authError)
                Row {
                    // The consent check is held in the view model and changed through
                    // SignupVerifyAction.
                    Checkbox(input.isVerified, { signup.onAction(SignupVerifyAction(it)) })
                    Text(stringResource(R.string.bySignup))
                }
                Row {
                    TextButton(onTermsClick) { Text(stringResource(R.string.termsOfService)) }
                    TextButton(onPrivacyClick) { Text(stringResource(R.string.privacyPolicy)) }
                }
                // Continue needs the consent checked and a non-blank account.
                Button({ signup.onAction(SignupStartAction) }, Modifier.testTag("phone_number_continue_button"), enabled = input.isVerified && input.input.text.isNotBlank()) {
                    Text(stringResource(R.string.continueButton))
                }
            }
            1 -> if (isEmail) {
                // For email, length 0 means no SMS listener, and any auth error marks the code as
                // invalid.
                CodeStep(emailState.code, emailState.authError != null, 0, { email.processEvent(CodeChanged(it)) },
                    { email.processEvent(ConfirmCode(account)) }, { email.processEvent(ResendCode(account)) })
            } else {
                // For phone, the view model's otpLength sets both the SMS listener's digit count
                // and the error flag's source.
                CodeStep(otpState.code, otpState.isError, otpState.otpLength, { otp.onEvent(OnUpdateOTPCode(it)) },
                    { otp.onEvent(OnValidateOTPCode(account)) }, { otp.onEvent(OnRequestNewCode(account)) })
            }
            else -> PasswordStep(password)
        }
    }
}
