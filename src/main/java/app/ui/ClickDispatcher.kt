/*
 * Routes a view click to one of six handlers, chosen by kind, after casting target to the type
 * that handler needs.
 */
package app.ui

import ads.AdsBindingsFactory
import android.view.View
import androidx.mediarouter.app.i_2
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.braze.ui.inappmessage.factories.DefaultInAppMessageModalViewFactory
import com.braze.ui.inappmessage.views.InAppMessageModalView
import com.facebook.login.DeviceAuthDialog

class ClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // kind must match the type of target, or the cast throws ClassCastException on click. Any
        // kind outside 0 to 4 goes to the wrapper handler.
        when (kind) {
            0 -> DefaultInAppMessageModalViewFactory.a(
                target as DefaultInAppMessageModalViewFactory, v,
            )
            1 -> InAppMessageModalView.d(target as InAppMessageModalView, v)
            2 -> (target as AdsBindingsFactory).cancel()
            3 -> (target as i_2).dismiss()
            4 -> (target as DeviceAuthDialog).i()
            else -> DefaultInAppMessageViewWrapper.e(target as DefaultInAppMessageViewWrapper, v)
        }
    }
}
