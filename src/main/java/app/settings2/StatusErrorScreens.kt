/*
 * Turns an application status into a full-screen error. ApplicationStatusError picks the icon,
 * title, description and button label for the status. ErrorDialog draws them through
 * ErrorScreenContent on a surface and reports a screen view. The button hands the status back to
 * the caller's action, and buttonEnabled decides whether that button can be pressed.
 */
package app.settings2

import analytics.TrackScreenView
import androidx.annotation.DrawableRes
import androidx.compose.material.Surface as ScreenSurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.compose.ErrorScreenContent
import app1001.common.domain.model.cms.ApplicationStatus
import tv.app1001.android.R

// Moved here unchanged from the R8-merged ErrorScreens.kt: the start's init-error screen.
@Composable
fun ApplicationStatusError(
    applicationStatus: ApplicationStatus,
    applicationStatusAction: (ApplicationStatus) -> Unit,
    showContinueButton: Boolean,
    buttonEnabled: Boolean,

    ) {
    // Maintenance is presented as a generic error
    val status = if(applicationStatus == ApplicationStatus.MAINTENANCE) ApplicationStatus.ERROR else applicationStatus
    // onClick passes on the remapped status, so for a maintenance status the caller's action
    // receives ERROR.
    ErrorDialog(
        icon = when (status) {
            // GEOBLOCKED gets its own icon and description, but its title and button text fall to
            // null.
            ApplicationStatus.OFFLINE -> R.drawable.wifi_off
            ApplicationStatus.GEOBLOCKED -> R.drawable.location_off
            ApplicationStatus.VPN_CONNECTED -> R.drawable.no_network
            else -> R.drawable.generic_error
        },
        title = when (status) {
            ApplicationStatus.ERROR,
            ApplicationStatus.MAINTENANCE -> stringResource(R.string.genericErrorTitle)
            ApplicationStatus.OFFLINE -> stringResource(R.string.noInternetErrorTitle)
            ApplicationStatus.SIDELOADED -> stringResource(R.string.appIsSideloadedTitle)
            ApplicationStatus.VPN_CONNECTED -> stringResource(R.string.vpnBlockingTitle)
            else -> null
        },
        description = when (status) {
            ApplicationStatus.ERROR -> stringResource(R.string.genericErrorDescription)
            ApplicationStatus.MAINTENANCE -> stringResource(R.string.maintenceErrorDescription)
            ApplicationStatus.SIDELOADED -> stringResource(R.string.appIsSideloadedDescription)
            ApplicationStatus.OFFLINE -> stringResource(R.string.noInternetErrorDescription)
            ApplicationStatus.GEOBLOCKED -> stringResource(R.string.geoblockErrorDescription)
            ApplicationStatus.VPN_CONNECTED -> stringResource(R.string.vpnErrorMessage)
            else -> null
        },
        buttonText = when (status) {
            ApplicationStatus.MAINTENANCE,
            ApplicationStatus.ERROR,
            ApplicationStatus.OFFLINE -> stringResource(R.string.tryAgain)

            // A sideloaded app gets the continue label only when showContinueButton is true;
            // otherwise the button text is null.
            ApplicationStatus.SIDELOADED -> if(showContinueButton) stringResource(R.string.continueButton) else null
            ApplicationStatus.VPN_CONNECTED -> stringResource(R.string.tryAgain)
            else -> null
        },

        onClick = { applicationStatusAction(status) },
        isVisible = buttonEnabled,

        )
}

/**
 * isVisible is forwarded as ErrorScreenContent's enabled flag; it does not hide the dialog.
 */
@Composable
fun ErrorDialog(
    @DrawableRes icon: Int,
    title: String?,
    description: String?,
    buttonText: String?,
    isVisible: Boolean,
    onClick: () -> Unit,
){
    ScreenSurface {
        ErrorScreenContent(
            icon = icon,
            title = title,
            description = description,
            buttonText = buttonText,
            onRetry = onClick,
            enabled = isVisible,
        )
    }
    // Reports the screen as "Error Dialog" for every status shown, alongside the surface rather
    // than inside it.
    TrackScreenView("Error Dialog", "error")
}
