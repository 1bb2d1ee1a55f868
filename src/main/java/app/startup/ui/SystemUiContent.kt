/*
 * Composable body that colours the system bars from the current palette and shows the main content
 * with LocalHostState bound to the given host state. It also adds a ChannelHeader while
 * isLoadingState holds true.
 */
package app.startup.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.navigation.NavHostController
import app.action.MainViewModel
import app.cast.CastDelegate
import app.cast2.ReferenceDispatcher
import app.content.ContentLambda
import app.graphics.ColorDefaults
import app.host.ScreenHostState
import app.player4.ChannelHeader
import app.state.ActivityViewModel
import app.systembars.ApplySystemBarColors
import app.theme2.LocalColors
import app.theme.LocalHostState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.MutableStateFlow

class SystemUiContent(
	private val hostState: ScreenHostState,
	private val appViewModel: MainViewModel,
	private val widthStateProvider: State<*>,
	private val navController: NavHostController,
	private val castDelegate: CastDelegate,
	private val navigator: ReferenceDispatcher,
	private val uiState: State<*>,
	private val intentStateFlow: MutableStateFlow<String?>,
	private val stateHolder: ActivityViewModel,
	private val isLoadingState: State<Boolean>
) : Function2<Composer, Int, Unit> {

	override fun invoke(composer: Composer, changed: Int) {
		// Masking with 0xB keeps bits 0, 1 and 3. Work is skipped only when the result is exactly
		// 2 and the composer allows skipping. For example, changed = 3 masks to 3, so the body
		// runs.
		val change4 = changed and 0xB
		if (change4 != 2 || !composer.skipping) {
			val systemUiController = rememberSystemUiController(null, composer, 0, 1)
			composer.startReplaceableGroup(-1647318738)
			val colorPalette = composer.consume(LocalColors)
			composer.endReplaceableGroup()
			ApplySystemBarColors(
				systemUiController,
				colorPalette.alternativeBackground,
				ColorDefaults.defaultBarColor,
				false,
				false,
				0.0f,
				false,
				composer,
				384,
				120
			)
			val providedHostState = LocalHostState provides hostState
			CompositionLocalProvider(
				providedHostState,
				composableLambda(composer, -762069565, true, ContentLambda(
					widthStateProvider,
					appViewModel,
					navController,
					castDelegate,
					navigator,
					uiState,
					intentStateFlow,
					stateHolder,
					3
				)),
				composer,
				56
			)
			// Reading the State value during composition means a change to isLoadingState
			// recomposes this body, which adds or drops the header.
			if (isLoadingState.value) {
				ChannelHeader(appViewModel, composer, 8)
			}
		} else {
			// Leaves the previously emitted output in place.
			composer.skipToGroupEnd()
		}
	}
}
