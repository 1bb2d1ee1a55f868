package app.common.lambda

import app.country.CountryData

/** Written for the first commit's app/ui/phone/PhoneNumberField, which reads the phone screen's state from it: the chosen country and the error shown, if any. */
data class ScreenCallbacks(val selectedCountry: CountryData, val error: String? = null)
