/*
 * Sets up one Navigation argument per call: each instance sets the builder's type and default
 * value from its stored variant. The companion holds eight shared instances, variants 0 through 7,
 * for the route argument lists that pass them to navArgument.
 */
package app.dispatch4

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.jvm.internal.Lambda

/**
 * Nav argument configurators: boolean arguments default to `false`, string arguments to `""`.
 * [variant] selects the configuration.
 */
class NavArgumentDefaults(arity: Int, val variant: Int) : Lambda<Unit>(arity), (NavArgumentBuilder) -> Unit {

    /**
     * Variants 0, 1, 4 and 5 give a Boolean; variants 2, 3, 6 and 7, and any other value, give a
     * String.
     */
    override fun invoke(arg: NavArgumentBuilder) {
        when (variant) {
            0 -> {
                arg.type = NavType.BoolType
                arg.defaultValue = false
            }
            1 -> {
                arg.type = NavType.BoolType
                arg.defaultValue = false
            }
            2 -> {
                arg.type = NavType.StringType
                arg.defaultValue = ""
            }
            3 -> {
                arg.type = NavType.StringType
                arg.defaultValue = ""
            }
            4 -> {
                arg.type = NavType.BoolType
                arg.defaultValue = false
            }
            5 -> {
                arg.type = NavType.BoolType
                arg.defaultValue = false
            }
            6 -> {
                arg.type = NavType.StringType
                arg.defaultValue = ""
            }
            else -> {
                arg.type = NavType.StringType
                arg.defaultValue = ""
            }
        }
    }

    companion object {
        /**
         * Arity 1 matches the single builder parameter. The name suffixes do not follow the
         * variant numbers; for example, BOOLEAN_DEFAULT_FALSE_4 is variant 1.
         */
        @JvmField val BOOLEAN_DEFAULT_FALSE = NavArgumentDefaults(1, 0)
        @JvmField val BOOLEAN_DEFAULT_FALSE_4 = NavArgumentDefaults(1, 1)
        @JvmField val STRING_DEFAULT_EMPTY = NavArgumentDefaults(1, 2)
        @JvmField val STRING_DEFAULT_EMPTY_2 = NavArgumentDefaults(1, 3)
        @JvmField val BOOLEAN_DEFAULT_FALSE_2 = NavArgumentDefaults(1, 4)
        @JvmField val BOOLEAN_DEFAULT_FALSE_3 = NavArgumentDefaults(1, 5)
        @JvmField val STRING_DEFAULT_EMPTY_3 = NavArgumentDefaults(1, 6)
        @JvmField val STRING_DEFAULT_EMPTY_4 = NavArgumentDefaults(1, 7)
    }
}
