/*
 * Each constant is a configuration block for a NavArgumentBuilder that sets the argument's
 * NavType, its default and, for some, nullability. ViewAllRoute applies the last five to its route
 * arguments.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder as h_2
import androidx.navigation.NavType as U_2

enum class ViewAllArgument : (h_2) -> Unit {
    FIRST_STRING_ARGUMENT {
        override fun invoke(scope: h_2) {
            scope.type = U_2.StringType
            scope.defaultValue = ""
        }
    },
    SECOND_STRING_ARGUMENT {
        override fun invoke(scope: h_2) {
            scope.type = U_2.StringType
            scope.defaultValue = ""
        }
    },
    THIRD_STRING_ARGUMENT {
        override fun invoke(scope: h_2) {
            scope.type = U_2.StringType
            scope.defaultValue = ""
        }
    },
    /**
     * The only constant marked nullable, though it still defaults to an empty string.
     */
    CATEGORY_TITLE {
        override fun invoke(scope: h_2) {
            scope.type = U_2.StringType
            scope.defaultValue = ""
            scope.nullable = true
        }
    },
    CATEGORY_QUERY {
        override fun invoke(scope: h_2) {
            scope.type = U_2.StringType
            scope.defaultValue = ""
        }
    },
    /**
     * Strings with an explicit default and nullable false, unlike CATEGORY_QUERY, which leaves
     * nullability unset.
     */
    VIEW_ALL_TYPE {
        override fun invoke(scope: h_2) {
            scope.type = U_2.StringType
            scope.defaultValue = "CATEGORY"
            scope.nullable = false
        }
    },
    CONTAINER_TEMPLATE {
        override fun invoke(scope: h_2) {
            scope.type = U_2.StringType
            scope.defaultValue = "PORTRAIT"
            scope.nullable = false
        }
    },
    /**
     * The only Boolean argument; buildRoute writes it as true or false via toString.
     */
    LIVE_CONTENT {
        override fun invoke(scope: h_2) {
            scope.type = U_2.BoolType
            scope.defaultValue = false
            scope.nullable = false
        }
    }
}
