/*
 * Holds every argument a MainScreen call needs, so the call can be made later by whatever invokes
 * this object with a Composer. Invoking it forwards each stored value unchanged and recomputes
 * only the flags.
 */
package app.startup.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.action.MainViewModel
import app.cast.CastDelegate
import app.host.ScreenHostState
import app.player4.MainScreen
import app.provider.StateProvider
import app.render.ClosureCallback
import app.state.ActivityViewModel
import app1001.common.domain.model.device.AppInfo
import kotlinx.coroutines.flow.MutableStateFlow

class AppInfoScreen(
	private val info: AppInfo,
	private val appViewModel: MainViewModel,
	private val hostState: ScreenHostState,
	private val castDelegate: CastDelegate,
	private val intentStateFlow: MutableStateFlow<String?>,
	private val stateHolder: ActivityViewModel,
	private val viewModelHelper: ClosureCallback,
	private val stateProvider1: StateProvider,
	private val stateProvider2: StateProvider,
	private val stateProvider3: StateProvider,
	private val changedFlags: Int
) : Function2<Composer, Int, Unit> {

	override fun invoke(composer: Composer, changed: Int) {
		// The incoming changed value is not used. The constructor's flags get their lowest bit set
		// and go through updateChangedFlags, so repeated invocations pass the same derived flags.
		val changedFlags = updateChangedFlags(this.changedFlags or 1)
		MainScreen(
			info,
			appViewModel,
			hostState,
			castDelegate,
			intentStateFlow,
			stateHolder,
			viewModelHelper,
			stateProvider1,
			stateProvider2,
			stateProvider3,
			composer,
			changedFlags
		)
	}
}
