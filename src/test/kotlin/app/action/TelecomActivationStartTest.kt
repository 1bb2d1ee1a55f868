package app.action

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import mobile.app.AppStartTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 33 from the start: the telecom events the screens send reach the graph's telecom activation through the launcher's MainViewModel. */
class TelecomActivationStartTest : AppStartTest() {
    @Test
    fun telcoSubscriptionFlowOpensTheOfferAndTheCodeIsKept() {
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        viewModel.processEvent(OnTelcoSubscriptionFlow("package_details"))
        viewModel.processEvent(OnTelecomsOtpCodeChanged("1234"))
        shadowOf(Looper.getMainLooper()).idle()
        val state = viewModel.otpManager.state.value
        assertTrue(state.showBottomSheet)
        assertEquals(TelecomsActivationStep.ELIGIBILITY_OFFER, state.currentStep)
        assertEquals("package_details" to "mobile_app", state.source to state.platform)
        assertEquals("1234", state.otpCode)
    }
}
