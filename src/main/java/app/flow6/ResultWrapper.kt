package app.flow6

import ads.ima.ReferenceDispatcher
import app.country.CountryData
import app.signup.SignupFieldAction
import app.signup.SignupVerifyAction

// kind 0 receives the selected country, any other kind a verification flag
class ResultWrapper(
    private val callback: ReferenceDispatcher,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            // The cast throws when arg is null or not the type this kind expects.
            0 -> callback(SignupFieldAction(arg as CountryData))
            else -> callback(SignupVerifyAction(arg as Boolean))
        }
    }
}
