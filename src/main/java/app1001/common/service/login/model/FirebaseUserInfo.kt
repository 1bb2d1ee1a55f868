package app1001.common.service.login.model

/**
 * Contains the relevant info of a Firebase user.
 */
data class FirebaseUserInfo(
    val userId: String,
    val email: String,
    val phone: String,
    val creationTimestamp: Long
)
