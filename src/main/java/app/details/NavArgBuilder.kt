/*
 * Lambdas that set a navigation argument's type and default, chosen by argKind; the three
 * companion instances are shared, so routes reuse them instead of creating new ones.
 */
package app.details

import kotlin.jvm.internal.Lambda
import navigation.NavArgBuilderScope
import navigation.NavArgTypes

/**
 * Argument setup for the details route: kind 0 is a string defaulting to "",
 * kinds 1 and 2 are booleans defaulting to false.
 */
class NavArgBuilder(arity: Int, @JvmField val argKind: Int) : Lambda<Unit>(arity), (NavArgBuilderScope) -> Unit {

    override fun invoke(receiver: NavArgBuilderScope) {
        // Any argKind other than 0 or 1 takes the same boolean path as kind 1.
        when (argKind) {
            0 -> receiver.apply {
                pair.type = NavArgTypes.stringType
                defaultValue("")
            }
            1 -> receiver.apply {
                pair.type = NavArgTypes.boolType
                defaultValue(false)
            }
            else -> receiver.apply {
                pair.type = NavArgTypes.boolType
                defaultValue(false)
            }
        }
    }

    companion object {
        /**
         * All companion instances have arity 1, matching the single receiver parameter.
         */
        @JvmField
        val stringArg = NavArgBuilder(1, 0)

        @JvmField
        val boolArg = NavArgBuilder(1, 1)

        @JvmField
        val defaultBoolArg = NavArgBuilder(1, 2)
    }
}
