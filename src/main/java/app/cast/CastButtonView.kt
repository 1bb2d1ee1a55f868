package app.cast

import android.content.Context
import android.view.View
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * The Cast route button that [MediaRouteViewFactory] creates and updates: a tap asks [castListener]
 * first (onCastEnabled, with whether a session is connected) and opens the route chooser only when
 * it did not handle it; while its lifecycle is resumed, cast state changes and the connected
 * device's name go to the listener.
 */
class CastButtonView(context: Context, layoutDirection: LayoutDirection, private var castListener: CastEventListener) :
    MediaRouteButton(context), DefaultLifecycleObserver, CastStateListener {

    // Cast needs Google Play services, as in CastDelegate; the shared CastContext is null until it is ready.
    private val castAvailable =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    private val castContext: CastContext? get() = if (castAvailable) CastContext.getSharedInstance() else null

    init {
        setInternalLayoutDirection(layoutDirection)
        if (castAvailable) CastButtonFactory.setUpMediaRouteButton(context, this)
    }

    fun setInternalLayoutDirection(direction: LayoutDirection) {
        layoutDirection = if (direction == LayoutDirection.Rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    fun setCastEventListener(listener: CastEventListener) {
        castListener = listener
    }

    override fun performClick(): Boolean =
        castListener.onCastEnabled(castContext?.castState == CastState.CONNECTED) || super.performClick()

    override fun onResume(owner: LifecycleOwner) {
        castContext?.addCastStateListener(this)
        castContext?.let { onCastStateChanged(it.castState) }
    }

    override fun onPause(owner: LifecycleOwner) {
        castContext?.removeCastStateListener(this)
    }

    override fun onCastStateChanged(state: Int) {
        castListener.onCastStateChanged(state)
        val device = castContext?.sessionManager?.currentCastSession?.castDevice
        if (state == CastState.CONNECTED && device != null) castListener.onCastDeviceName(device.friendlyName)
    }
}
