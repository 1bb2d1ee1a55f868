/*
 * Configures a builder passed in as an untyped value, with the case number fixed at construction
 * deciding what to set. Most cases give a navigation argument builder a type and a matching
 * default, and a few name an analytics event instead. The companion object holds one ready
 * instance for each case from 0 to 29, so callers pass these shared function objects rather than
 * build new ones.
 */
package app.dispatch4

import androidx.navigation.NavType as U_2
import app.analytics4.EventBuilder

/**
 * Builder lambdas for navigation arguments and tracked events, selected by [caseId].
 *
 * Boolean arguments get the boolean type and default to `false`, string arguments get the
 * string type and default to `""`. Cases 7 to 9 set the name of a tracked event instead.
 */
class NavArgumentConfigurator(private val caseId: Int) : (Any?) -> Unit {
    /**
     * The builder arrives as Any? and is cast inside each branch, so the caller must pair the case
     * with the right builder, or the cast throws. Cases 7 to 9 need an EventBuilder and every
     * other case a NavArgumentBuilder. Nothing is returned, and the builder is changed in place.
     */
    override fun invoke(builder: Any?) {
        when (caseId) {
            7 -> (builder as EventBuilder).name = "svod_registration"
            8 -> (builder as EventBuilder).name = "svod_otp_screen_loaded"
            9 -> (builder as EventBuilder).name = "svod_otp_verified"
            // Only these ten case numbers produce a boolean argument. For example, case 10 yields
            // BoolType with default false, while case 12 is not listed and falls through to the
            // string branch.
            0, 1, 10, 11, 16, 17, 21, 22, 26, 27 -> {
                val scope = builder as androidx.navigation.NavArgumentBuilder
                scope.type = U_2.BoolType
                // The default is a Boolean, so it agrees with the BoolType set just above.
                scope.defaultValue = false
            }
            else -> {
                // Reached by cases 2 to 6, 12 to 15, 18 to 20, 23 to 25, 28 and 29, and by any
                // number outside 0 to 29. An unexpected case therefore becomes a string argument
                // with an empty default rather than failing.
                val scope = builder as androidx.navigation.NavArgumentBuilder
                scope.type = U_2.StringType
                scope.defaultValue = ""
            }
        }
    }

    /**
     * Thirty shared instances for cases 0 to 29, each holding nothing but its case number, so one
     * instance can be reused for any number of builders. Each field's name states the branch its
     * case reaches, so keep the names and the case lists in invoke in step when changing either.
     */
    companion object {
        // Shared instances, one per case.
        @JvmField
        val boolArgDefault0: NavArgumentConfigurator = NavArgumentConfigurator(0)
        @JvmField
        val boolArgDefault1: NavArgumentConfigurator = NavArgumentConfigurator(1)
        @JvmField
        val stringArgDefault2: NavArgumentConfigurator = NavArgumentConfigurator(2)
        @JvmField
        val stringArgDefault3: NavArgumentConfigurator = NavArgumentConfigurator(3)
        @JvmField
        val stringArgDefault4: NavArgumentConfigurator = NavArgumentConfigurator(4)
        @JvmField
        val stringArgDefault5: NavArgumentConfigurator = NavArgumentConfigurator(5)
        @JvmField
        val stringArgDefault6: NavArgumentConfigurator = NavArgumentConfigurator(6)
        /**
         * These three may only be applied to an EventBuilder, since their cases cast to it.
         */
        @JvmField
        val svodRegistrationEvent: NavArgumentConfigurator = NavArgumentConfigurator(7)
        @JvmField
        val svodOtpScreenLoadedEvent: NavArgumentConfigurator = NavArgumentConfigurator(8)
        @JvmField
        val svodOtpVerifiedEvent: NavArgumentConfigurator = NavArgumentConfigurator(9)
        @JvmField
        val boolArgDefault10: NavArgumentConfigurator = NavArgumentConfigurator(10)
        @JvmField
        val boolArgDefault11: NavArgumentConfigurator = NavArgumentConfigurator(11)
        @JvmField
        val stringArgDefault12: NavArgumentConfigurator = NavArgumentConfigurator(12)
        @JvmField
        val stringArgDefault13: NavArgumentConfigurator = NavArgumentConfigurator(13)
        @JvmField
        val stringArgDefault14: NavArgumentConfigurator = NavArgumentConfigurator(14)
        @JvmField
        val stringArgDefault15: NavArgumentConfigurator = NavArgumentConfigurator(15)
        @JvmField
        val boolArgDefault16: NavArgumentConfigurator = NavArgumentConfigurator(16)
        @JvmField
        val boolArgDefault17: NavArgumentConfigurator = NavArgumentConfigurator(17)
        @JvmField
        val stringArgDefault18: NavArgumentConfigurator = NavArgumentConfigurator(18)
        @JvmField
        val stringArgDefault19: NavArgumentConfigurator = NavArgumentConfigurator(19)
        @JvmField
        val stringArgDefault20: NavArgumentConfigurator = NavArgumentConfigurator(20)
        @JvmField
        val boolArgDefault21: NavArgumentConfigurator = NavArgumentConfigurator(21)
        @JvmField
        val boolArgDefault22: NavArgumentConfigurator = NavArgumentConfigurator(22)
        @JvmField
        val stringArgDefault23: NavArgumentConfigurator = NavArgumentConfigurator(23)
        @JvmField
        val stringArgDefault24: NavArgumentConfigurator = NavArgumentConfigurator(24)
        @JvmField
        val stringArgDefault25: NavArgumentConfigurator = NavArgumentConfigurator(25)
        @JvmField
        val boolArgDefault26: NavArgumentConfigurator = NavArgumentConfigurator(26)
        @JvmField
        val boolArgDefault27: NavArgumentConfigurator = NavArgumentConfigurator(27)
        @JvmField
        val stringArgDefault28: NavArgumentConfigurator = NavArgumentConfigurator(28)
        /**
         * Case 29 has no branch of its own and reaches the else branch, the same path as the other
         * string cases.
         */
        @JvmField
        val stringArgDefaultFallback: NavArgumentConfigurator = NavArgumentConfigurator(29)
    }
}
