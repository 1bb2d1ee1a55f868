/*
 * Sets a navigation argument's type and default from a fixed index, and the companion holds one
 * shared instance per index. Indices 0 to 5 each produce a String argument that defaults to the
 * empty string. Index 6 and any index above 7 set ReferenceType. Index 7 sets StringType with no
 * default.
 */
package app.navigation4

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgumentConfigurator(
    private val typeIndex: Int,
) : (NavArgumentBuilder) -> Unit {
    override fun invoke(scope: NavArgumentBuilder) {
        when (typeIndex) {
            0 -> scope.apply {
                type = NavType.StringType
                defaultValue = ""
            }
            1 -> scope.apply {
                type = NavType.StringType
                defaultValue = ""
            }
            2 -> scope.apply {
                type = NavType.StringType
                defaultValue = ""
            }
            3 -> scope.apply {
                type = NavType.StringType
                defaultValue = ""
            }
            4 -> scope.apply {
                type = NavType.StringType
                defaultValue = ""
                // Index 4 is the only configuration that marks the argument nullable.
                nullable = true
            }
            5 -> scope.apply {
                type = NavType.StringType
                defaultValue = ""
            }
            // This branch, the index 7 branch and the else branch set no defaultValue, so they
            // leave any default unset.
            6 -> scope.apply { type = NavType.ReferenceType }
            7 -> scope.apply { type = NavType.StringType }
            else -> scope.apply { type = NavType.ReferenceType }
        }
    }

    /**
     * Because invoke only reads typeIndex, each instance can configure any number of arguments.
     */
    companion object {
        val stringArg = NavArgumentConfigurator(0)
        val intArg = NavArgumentConfigurator(1)
        val floatArg = NavArgumentConfigurator(2)
        val longArg = NavArgumentConfigurator(3)
        val boolArg = NavArgumentConfigurator(4)
        val stringListArg = NavArgumentConfigurator(5)
        val nullableStringArg = NavArgumentConfigurator(6)
        val nullableIntArg = NavArgumentConfigurator(7)
        val nullableBoolArg = NavArgumentConfigurator(8)
    }
}
