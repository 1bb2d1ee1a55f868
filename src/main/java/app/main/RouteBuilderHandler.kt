/*
 * Untyped five-argument callback that does one of two unrelated jobs depending on kind. For kinds
 * 0, 1 and 2 it treats target as an AppNavigator and the arguments as asset id, phone number, two
 * flags and an optional token. It fills the password, OTP-validation or OTP-reset-password
 * template and navigates without popping the current route. For any other kind it treats target as
 * the list of pages and the arguments as a BoxScope, PagerState, colour Int and Composer, then
 * draws a horizontal pager indicator at the bottom centre.
 */
package app.main

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.layout.BoxScope
import com.google.accompanist.pager.HorizontalPagerIndicator
import app.dispatch4.PasswordRoute
import app.dispatch4.OtpValidationRoute
import app.dispatch4.OtpResetPasswordRoute
import app.navigation3.AppNavigator
import app.pager.PageIndexMapper
import app.text.toRouteArg

/**
 * Handles route navigation for password and OTP routes, or draws the pager indicator
 */
@Suppress("UNCHECKED_CAST")
class RouteBuilderHandler(
    private val target: Any,
    private val kind: Int
) : kotlin.jvm.functions.Function5<Any?, Any?, Any?, Any?, Any?, Unit> {
    /**
     * Arguments are cast by position, so callers must pass them in the order each branch reads
     * them. A value of the wrong type throws at its cast.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        when (kind) {
            0 -> {
                // Here, unlike PasswordRouteHandler, "{phone_number}" is filled before the same
                // four placeholders.
                val assetId = p1 as String
                val phoneNumber = p2 as String
                val proceedToSubscription = p3 as Boolean
                val backToContentDetail = p4 as Boolean
                // Only the token may be null, and toRouteArg receives it as a nullable value.
                val deepLinkToken = p5 as String?
                (target as AppNavigator).navigateToRoute(
                    PasswordRoute
                        .replace("{phone_number}", phoneNumber)
                        .replace("{proceed_to_subscription}", proceedToSubscription.toString())
                        .replace("{back_to_content_details}", backToContentDetail.toString())
                        .replace("{asset_id}", assetId)
                        .replace("{token}", deepLinkToken.toRouteArg()),
                    popCurrentRoute = false
                )
            }
            // This branch reads the same arguments as kind 0 and differs only in using the
            // OTP-validation template.
            1 -> {
                val assetId = p1 as String
                val phoneNumber = p2 as String
                val proceedToSubscription = p3 as Boolean
                val backToContentDetail = p4 as Boolean
                val deepLinkToken = p5 as String?
                (target as AppNavigator).navigateToRoute(
                    OtpValidationRoute
                        .replace("{phone_number}", phoneNumber)
                        .replace("{proceed_to_subscription}", proceedToSubscription.toString())
                        .replace("{back_to_content_details}", backToContentDetail.toString())
                        .replace("{asset_id}", assetId)
                        .replace("{token}", deepLinkToken.toRouteArg()),
                    popCurrentRoute = false
                )
            }
            // This branch also matches kind 0 except that it uses the OTP-reset-password template.
            2 -> {
                val assetId = p1 as String
                val phoneNumber = p2 as String
                val proceedToSubscription = p3 as Boolean
                val backToContentDetail = p4 as Boolean
                val deepLinkToken = p5 as String?
                (target as AppNavigator).navigateToRoute(
                    OtpResetPasswordRoute
                        .replace("{phone_number}", phoneNumber)
                        .replace("{proceed_to_subscription}", proceedToSubscription.toString())
                        .replace("{back_to_content_details}", backToContentDetail.toString())
                        .replace("{asset_id}", assetId)
                        .replace("{token}", deepLinkToken.toRouteArg()),
                    popCurrentRoute = false
                )
            }
            else -> {
                val boxScope = p1 as BoxScope
                val state = p2 as PagerState
                // The colour Int is handed to PageIndexMapper along with the page list and the
                // constant 4.
                val color = p3 as Int
                val composer = p4 as Composer
                // target must be a List in this branch, and its size becomes the indicator's page
                // count.
                val sections = target as List<*>
                // The indicator is aligned to the bottom centre of the caller's box, and the
                // padding applied after alignment lifts it 20dp above the bottom edge.
                val indicator: @Composable () -> Unit = {
                    HorizontalPagerIndicator(
                        pagerState = state,
                        pageCount = sections.size,
                        modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }.padding(bottom = 20.dp),
                        pageIndexMapping = PageIndexMapper(color, sections, 4)
                    )
                }
                // Runs the composable content with the composer passed in by the caller
                (indicator as (Composer, Int) -> Unit)(composer, 0)
            }
        }
    }
}
