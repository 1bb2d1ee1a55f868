/*
 * Holds subscription data decoded with kotlinx.serialization, where the JSON keys "isps" and
 * "todWorldCupQRCodeURL" map onto differently named properties. Every field has a default, so keys
 * missing from the input decode to empty or false values. The companion builds a randomised sample
 * instance from a single package and a random subset of ISP names.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.random.Random

@Serializable
data class Subscription(
    @SerialName("isps")
    val ispNamesList: List<String> = emptyList(),
    val enabled: Boolean = false,
    val laligaOffer: Boolean = false,
    @SerialName("todWorldCupQRCodeURL")
    val todWorldCupQrUrl: String = "",
    val tvQRCode: String = "",
    val subscriptionPackages: SubscriptionPackages = SubscriptionPackages(),
    val providers: List<SubscriptionProvider> = emptyList(),
) {
    companion object {
        // Builds sample data with randomised flags, package and ISP selection for previews.
        fun previewMikaSubscription(): Subscription {
            val ispList = listOf("supercell", "fiberx", "aljazeera", "nbtel", "zain", "asiacell")

            val packageNamesMap = mapOf(
                1 to "entertainmentPackage",
                2 to "sportPackage",
                3 to "ultimateLightPackage",
                7 to "ultimatePackage"
            )

            val packageDescriptionsMap = mapOf(
                1 to "entertainmentDescription",
                2 to "sportDescription",
                3 to "ultimateLightDescription",
                7 to "ultimateDescription"
            )

            // Both maps use the same four keys as this list, so the "unknown" fallbacks below are
            // never reached.
            val selectedPackageId = listOf(1, 2, 3, 7).random()
            val packageName = packageNamesMap[selectedPackageId] ?: "unknownPackage"
            val packageDescription = packageDescriptionsMap[selectedPackageId] ?: "unknownDescription"

            val subscriptionPackage = SubscriptionPackage.previewMikaSubscriptionPackage(
                i = selectedPackageId,
                name = packageName,
                description = packageDescription
            )

            // Each call draws new flags, so two previews rarely match.
            val enabled = Random.nextBoolean()
            val laligaOffer = Random.nextBoolean()

            // The upper bound of nextInt is exclusive, so with six ISPs this keeps between one and
            // five names and never all six.
            val ispNames = ispList.shuffled().take(Random.nextInt(1, ispList.size))

            val subscriptionPackages = SubscriptionPackages(
                packages = listOf(subscriptionPackage),
                icons = ispList.associateWith { "https://via.placeholder.com/48?text=$it" },
                header1 = "subscribedVia",
                tag = "includedContent",
                description = "packageDescription",
                packageFooter = "packageFooter"
            )

            // The providers argument is left out, so it stays an empty list.
            return Subscription(
                enabled = enabled,
                laligaOffer = laligaOffer,
                todWorldCupQrUrl = "https://streaming.example/event/worldcup/qr",
                tvQRCode = "https://via.placeholder.com/150",
                ispNamesList = ispNames,
                subscriptionPackages = subscriptionPackages
            )
        }
    }
}
