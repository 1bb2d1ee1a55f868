package app.navigation

import L3.U_2
import L3.h_2

/**
 * Each entry sets up one navigation argument: its type and default value, and for some,
 * nullability.
 */
enum class ViewAllArgument : (h_2) -> Unit {
    FIRST_STRING_ARGUMENT {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.j
            scope.a("")
        }
    },
    SECOND_STRING_ARGUMENT {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.j
            scope.a("")
        }
    },
    THIRD_STRING_ARGUMENT {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.j
            scope.a("")
        }
    },
    /**
     * The only entry that sets the nullable flag to true.
     */
    CATEGORY_TITLE {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.j
            scope.a("")
            scope.a.a = true
        }
    },
    CATEGORY_QUERY {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.j
            scope.a("")
        }
    },
    /**
     * Default "CATEGORY"; it is explicitly marked non-nullable.
     */
    VIEW_ALL_TYPE {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.j
            scope.a("CATEGORY")
            scope.a.a = false
        }
    },
    CONTAINER_TEMPLATE {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.j
            scope.a("PORTRAIT")
            scope.a.a = false
        }
    },
    /**
     * Boolean argument with default false, unlike the string entries above.
     */
    LIVE_CONTENT {
        override fun invoke(scope: h_2) {
            scope.a.c = U_2.h_3
            scope.a(false)
            scope.a.a = false
        }
    }
}
