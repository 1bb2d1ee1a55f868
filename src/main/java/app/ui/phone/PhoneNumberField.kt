/*
 * Draws a full-width row made of a tappable country-code box, an 8 dp gap and a phone number text
 * field. Tapping the box hides the soft keyboard and then sets showCountryList to true. The box
 * shows countryCodeText and the selected country's code from viewModel. The field's text is
 * hoisted: it shows phoneInputState and reports edits through onPhoneChange. Its focus is stored
 * in focusedState, which in turn sets the border width, the border color and the background.
 */
package app.ui.phone

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.lambda.ScreenCallbacks
import app.theme2.AppColors
import app.theme2.LocalColors
import app.ui.appinit.textFieldBackgroundColor
import app.ui.input.TextFieldTrailingContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.app1001.android.R

/**
 * Phone number input field with country code selector.
 */
class PhoneNumberField(
    private val viewModel: ScreenCallbacks,
    private val enabled: Boolean,
    private val phoneInputState: TextFieldValue,
    private val onPhoneChange: (TextFieldValue) -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val coroutineScope: CoroutineScope,
    private val showCountryList: MutableState<Boolean>,
    private val countryCodeText: MutableState<String>,
    private val focusedState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Main container
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent, RectangleShape)
        ) {
            // Country code selector
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .height(56.dp)
                    .background(AppColors.background, RoundedCornerShape(16.dp))
                    .border(1.dp, AppColors.text, RoundedCornerShape(16.dp))
                    .clickable {
                        // The keyboard is hidden first so that it does not stay over the country
                        // list that the next step opens.
                        keyboardController.hide()
                        // The state write runs in a coroutine launched on the caller's
                        // coroutineScope rather than directly in the click handler.
                        coroutineScope.launch { showCountryList.value = true }
                    }
                    .testTag("phone_number_country_code_selector")
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reading countryCodeText.value here recomposes the box whenever the caller
                // changes that state.
                Text(
                    text = countryCodeText.value,
                    modifier = Modifier.wrapContentSize(),
                    color = Color.White,
                    style = TextStyle(fontSize = 24.sp)
                )
                // The dialing code comes from viewModel.selectedCountry, a different source from
                // countryCodeText above.
                val code = viewModel.selectedCountry.code
                // A leading plus is dropped for display: "+44" shows as "44", while "44" stays
                // unchanged.
                Text(
                    text = code.ifEmpty { "" }.removePrefix("+"),
                    modifier = Modifier.wrapContentSize(),
                    style = TextStyle(fontSize = 18.sp)
                )
                Icon(
                    painter = painterResource(R.drawable.arrow_down),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = AppColors.text
                )
            }
            Spacer(Modifier.width(8.dp))
            // Phone number field
            val focused = focusedState.value
            // A focused field gets a 2 dp accent border; an unfocused one gets a 1 dp border in
            // AppColors.text.
            val borderColor = if (focused) LocalColors.current.accent else AppColors.text
            // onFocusChanged writes focusedState, and this composable reads that state above, so
            // gaining or losing focus recomposes it with the new border and background. The
            // transparent indicator colors leave the custom border as the only focus cue. The
            // placeholder reuses PhoneSearchContent.phoneNumberTitle, which shows the phoneNumber
            // string. The field uses a numeric keyboard and holds a single line. viewModel.error
            // and enabled affect it only through textFieldBackgroundColor.
            TextField(
                value = phoneInputState,
                onValueChange = onPhoneChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(TextFieldDefaults.MinHeight)
                    .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(16.dp))
                    .background(AppColors.background, RoundedCornerShape(16.dp))
                    .onFocusChanged { focusedState.value = it.isFocused }
                    .testTag("phone_number_input_tf"),
                textStyle = TextStyle(
                    fontSize = 18.sp,
                    textAlign = TextAlign.Justify,
                    textDirection = TextDirection.Content,
                    lineHeight = 28.sp
                ),
                placeholder = PhoneSearchContent.phoneNumberTitle,
                trailingIcon = TextFieldTrailingContent(1, phoneInputState, onPhoneChange),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                maxLines = 1,
                shape = RoundedCornerShape(16.dp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = textFieldBackgroundColor(
                        viewModel.error != null,
                        enabled,
                        focused,
                        AppColors.background
                    ),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )
        }
    }
}
