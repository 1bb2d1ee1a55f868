/*
 * Describes one onboarding page: its title, description, image, and whether plan choice shows.
 */
package app.onboarding

data class OnBoardingPagerData(
    val title: Int,
    val description: Int,
    val imageRes: String,
    val showChoosePlan: Boolean
)
