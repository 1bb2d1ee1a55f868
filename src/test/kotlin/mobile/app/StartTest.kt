package mobile.app

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The program's start: the Application builds the Hilt graph, the launcher Activity is injected through it, gets its
 * MainViewModel from the graph's factory and composes Mobile1001App, whose navigation opens on the splash route.
 */
class StartTest : AppStartTest() {
    @Test
    fun launcherActivityOpensOnTheSplashRoute() {
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ComposeView)
        // The splash route's handler ends the splash animation on the view model the graph built for the Activity.
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        assertTrue(viewModel.splashAnimationCompleted.value)
    }
}
