/*
 * Carries a user's id, email and phone number, each empty by default.
 */
package app1001.common.domain.model.account

data class User(
    val userId: String = "",
    val email: String = "",
    val phoneNumber: String = ""
)
