package app1001.common.domain.model.subscription

/** The user's subscription through an ISP: the ISP, the user's name and state there, the package. */
data class IspSubscriptionState(
    val ispUserName: String = "",
    val ispUserState: String = "",
    val ispSubscriptionPackageCode: Int = 0,
    val ispName: String = "",
)
