/*
 * Routes each value it collects into the player view model's state flows and then signals the next
 * collector. The constructor's `kind` fixes a single branch for the object's lifetime, and that
 * branch casts the value to the type it expects. Kinds 0 to 7 handle translations, auth state, the
 * current asset (which builds the ad tag URL), configuration, a show, the playback position and an
 * asset title. Any other kind treats the value as a video state that may load a source, recover
 * live playback or pause the player. After the branch finishes, `Unit` is emitted downstream in
 * place of the original value.
 */
package app.player3

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.window.layout.WindowMetricsCalculator
import app.api.PlayerSeekbarState
import app.player4.PlayerViewModel
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Show
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.packageName
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import localization.Localization
import assets.MediaAssetUtils
import app.diagnostics.reportError
import app.content.pipeline.TrailerSource
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * A value of the wrong type for this `kind` makes the cast throw a ClassCastException before any
 * state is updated, and `downstream` is then not reached.
 */
internal class StateUpdateCollector(
	private val downstream: FlowCollector<Any?>,
	private val viewModel: PlayerViewModel,
	private val kind: Int
) : FlowCollector<Any?> {
	override suspend fun emit(value: Any?) {
		when (kind) {
			0 -> {
				// Kinds 0 and 3 run the same code. The previous Localization is discarded, and the
				// layout direction is read from the current `localeCode` when the update runs.
				val translations = value as Map<String, String>
				viewModel.localizationFlow.update { _ ->
					val direction = MikaConfigurationResponse.layoutDirection(
						viewModel.observeState().value.localeCode
					)
					Localization(direction, translations)
				}
			}
			1 -> {
				val authState = value as AuthState
				viewModel.uiState.update { state ->
					state.copy(isLoggedIn = authState.isLoggedIn)
				}
			}
			2 -> {
				// A null asset still produces an ad tag URL, with most asset placeholders filled
				// with empty strings.
				val currentMediaAsset = value as MediaAsset?
				viewModel.uiState.update { state ->
					val deviceEnvironment = viewModel.deviceEnvironment.value
					val requiredPackage = currentMediaAsset?.premiumContentType?.packageType
					val appName = viewModel.configurationState.value.appName
					val adTagTemplate = viewModel.configurationState.value.ads.googleImaCustomVast

					// Episode-only fields stay empty for other asset types. For example, genres
					// named Drama and Comedy become "Drama,Comedy", which `Uri.encode` later turns
					// into "Drama%2CComedy".
					val episode = currentMediaAsset as? Episode
					val epNum = episode?.episodeNumber?.toString() ?: ""
					val season = episode?.showTitle ?: ""
					val genre = currentMediaAsset?.genres?.joinToString(",") { genre -> genre.name } ?: ""
					val rating = currentMediaAsset?.parentalRatings?.joinToString(",") { rating -> rating.rating } ?: ""

					// Screen size in pixels; falls back to 0x0 when it cannot be determined
					val context = deviceEnvironment.context
					// On Android R and above with an Activity context, the current window bounds
					// are used. Otherwise the real display metrics are read; if there is no
					// WindowManager, the metrics keep their zero defaults.
					val screenSizeResult: Result<Pair<Int, Int>> = try {
						val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context is Activity) {
							val bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context).bounds
							Result.success(Pair(bounds.width(), bounds.height()))
						} else {
							val metrics = DisplayMetrics()
							windowManager?.defaultDisplay?.getRealMetrics(metrics)
							Result.success(Pair(metrics.widthPixels, metrics.heightPixels))
						}
					} catch (e: Throwable) {
						try {
							// Cancellation is still wrapped in a failure here but is neither
							// logged nor reported.
							if (e !is CancellationException) {
								Timber.tag("runCatchingWithLog").e(e, "Error: %s", e.message)
								reportError(null, e)
							}
							Result.failure(e)
						} catch (logError: Throwable) {
							reportError(null, logError)
							Result.failure(logError)
						}
					}
					// A failure from either path becomes 0x0, so `{SCREEN_WIDTH}` and
					// `{SCREEN_HEIGHT}` get "0".
					val screenSize = screenSizeResult.getOrElse { Pair(0, 0) }
					val screenW = screenSize.first
					val screenH = screenSize.second

					// Picks a random value from 0 to Int.MAX_VALUE inclusive, so the URL differs
					// on each emission.
					val cacheBuster = IntRange(0, Int.MAX_VALUE).random().toString()
					// Each replace is a literal, case-sensitive swap of every occurrence, and
					// placeholders missing from the template have no effect. Free-text values are
					// URL-encoded. Numbers, the language code, the package name and "Android" are
					// inserted as they are. With no asset, `{FAMILY_SAFE}` becomes the text
					// "null".
					val adTagUrl = adTagTemplate.replace("{cb}", cacheBuster, false)
						.replace("{CONTENT_ID}", Uri.encode(currentMediaAsset?.id ?: ""), false)
						.replace("{CONTENT_EPISODE}", epNum, false)
						.replace("{CONTENT_TITLE}", Uri.encode(currentMediaAsset?.title ?: ""), false)
						.replace("{CONTENT_SERIES}", Uri.encode(season), false)
						.replace("{CONTENT_GENRE}", Uri.encode(genre), false)
						.replace("{CONTENT_LIVESTREAM}", if (currentMediaAsset != null && MediaAssetUtils.isLive(currentMediaAsset)) "1" else "0", false)
						.replace("{DURATION}", currentMediaAsset?.duration?.toString() ?: "", false)
						.replace("{MPPA_RATING}", Uri.encode(rating), false)
						.replace("{LANGUAGE}", Locale.getDefault().language, false)
						.replace("{FAMILY_SAFE}", currentMediaAsset?.isFamilySafe.toString(), false)
						.replace("{PROVIDER}", Uri.encode(currentMediaAsset?.provider ?: ""), false)
						.replace("{ASSET_YEAR}", Uri.encode(currentMediaAsset?.publishDateRaw ?: ""), false)
						.replace("{ASSET_COUNTRY}", Uri.encode(currentMediaAsset?.country ?: ""), false)
						.replace("{EPISODE_NUMBER}", epNum, false)
						.replace("{SEASON_NUMBER}", episode?.seasonNumber?.toString() ?: "", false)
						.replace("{REQUIRED_PACKAGE}", requiredPackage?.toString() ?: "", false)
						.replace("{SUBSCRIPTION}", Uri.encode(requiredPackage?.let(::packageName) ?: ""), false)
						.replace("{APP_BUNDLE}", context.packageName, false)
						.replace("{APP_NAME}", Uri.encode(appName), false)
						.replace("{APP_VERSION}", Uri.encode(deviceEnvironment.appInfo.version), false)
						.replace("{APP_PLATFORM}", "Android", false)
						.replace("{USER_AGENT}", Uri.encode(deviceEnvironment.deviceInfo.userAgent), false)
						.replace("{DEVICE_LANGUAGE}", Locale.getDefault().language, false)
						.replace("{BRAND_NAME}", Uri.encode(deviceEnvironment.deviceInfo.brand), false)
						.replace("{DEVICE_ID}", Uri.encode(deviceEnvironment.deviceInfo.id), false)
						.replace("{ISP_NAME}", Uri.encode(state.ispName), false)
						.replace("{IP}", Uri.encode(state.myIPAddress), false)
						.replace("{ACTORS}", Uri.encode(currentMediaAsset?.casts?.joinToString(",") ?: ""), false)
						.replace("{CONTENT_PRODUCER_NAME}", Uri.encode(currentMediaAsset?.producers?.joinToString(",") ?: ""), false)
						.replace("{CONTENT_TYPE}", if (currentMediaAsset == null) "" else currentMediaAsset.assetType.name, false)
						.replace("{SCREEN_WIDTH}", screenW.toString(), false)
						.replace("{SCREEN_HEIGHT}", screenH.toString(), false)
					// Only `adTagUrl` changes; ISP name and IP were read from this same state
					// snapshot.
					state.copy(adTagUrl = adTagUrl)
				}
			}
			3 -> {
				val translations = value as Map<String, String>
				viewModel.localizationFlow.update { _ ->
					val direction = MikaConfigurationResponse.layoutDirection(
						viewModel.observeState().value.localeCode
					)
					Localization(direction, translations)
				}
			}
			4 -> {
				// Copies only the CDN URL and the rating prompt threshold from the configuration.
				val config = value as MikaConfigurationResponse
				viewModel.uiState.update { state ->
					state.copy(cdnUrl = config.cdn.url, ratingPromptThreshold = config.ratingPromptThreshold)
				}
			}
			5 -> {
				val show = value as Show
				viewModel.uiState.update { state ->
					state.copy(showTitle = show.title)
				}
			}
			6 -> {
				// Any Number is accepted and treated as seconds.
				val timeInSeconds = (value as Number).toDouble()
				when {
					viewModel.player.isLive -> {
						viewModel.seekbarState.update { _ ->
							val isPlaying = viewModel.player.isPlaying
							// For live playback, the seekbar maximum is the absolute time shift,
							// floored at 1.0. For example, a `maxTimeShift` of -30 gives 30.0 and
							// 0 gives 1.0.
							val maxTimeShift = Math.max(1.0, Math.abs(viewModel.player.maxTimeShift))
							val currentPositionFormatted = BaseBitmovinPlayer.formatTime(timeInSeconds)
							val totalDurationFormatted = BaseBitmovinPlayer.formatTime(viewModel.player.duration)
							PlayerSeekbarState(
								isPlaying,
								totalDurationFormatted,
								currentPositionFormatted,
								maxTimeShift,
								timeInSeconds
							)
						}
					}
					else -> {
						viewModel.seekbarState.update { _ ->
							val isPlaying = viewModel.player.isPlaying
							// The seekbar maximum is floored at 1.0, while the total duration text
							// on the next lines uses the raw duration. A duration of 0 therefore
							// shows as 0 but gives a maximum of 1.0.
							val duration = Math.max(1.0, viewModel.player.duration)
							val currentPositionFormatted = BaseBitmovinPlayer.formatTime(timeInSeconds)
							val totalDurationFormatted = BaseBitmovinPlayer.formatTime(viewModel.player.duration)
							PlayerSeekbarState(
								isPlaying,
								totalDurationFormatted,
								currentPositionFormatted,
								duration,
								timeInSeconds
							)
						}
					}
				}
			}
			7 -> {
				// A null asset changes nothing.
				val asset = value as MediaAsset?
				if (asset != null) {
					val newTitle = asset.title
					viewModel.uiState.update { currentState ->
						currentState.copy(showTitle = newTitle)
					}
					// The empty title is applied first. The show's title can only replace it after
					// the fetch emits.
					if (newTitle.length == 0) {
						// No title on the asset: load the show and take its title instead
						val showFlow = (viewModel.contentListUseCase as TrailerSource).contentRepository.fetchShow(asset.id).filterNotNull()
						// Errors from this flow are logged. The collection runs in
						// `viewModelScope` independently of this emit and ends when that scope is
						// cancelled.
						CollectorAdapterChain(showFlow, viewModel, 2).catch { Timber.e(it) }
							.launchIn(viewModel.viewModelScope)
					}
				}
			}
			else -> {
				// Every kind outside 0 to 7 lands here. The new video state is recorded before any
				// side effect runs.
				val stateWithFlag = value as StateWithFlag
				viewModel.uiState.update { currentState ->
					currentState.copy(videoState = stateWithFlag)
				}
				// LoadVideo is matched by type, while the other states are compared with their
				// single INSTANCE.
				if (stateWithFlag is LoadVideo) {
					viewModel.loadSource(viewModel.createSourceConfig(), true)
				} else if (stateWithFlag == SyncPlayerForLiveState.INSTANCE) {
					viewModel.recoverLivePlayback(true)
				} else if (stateWithFlag != ConnectionErrorState.INSTANCE && stateWithFlag != GeoBlockState.INSTANCE && stateWithFlag != NotAvailableStreamErrorState.INSTANCE && stateWithFlag != UnknownErrorState.INSTANCE) {
					if (stateWithFlag == LoadingState.INSTANCE) {
						// nothing
					} else if (stateWithFlag == CheckBufferForConnectionError.INSTANCE) {
						// nothing
					}
				} else {
					// Reached only for the connection, geo-block, unavailable-stream and unknown
					// error states. The player is paused and `isPaused` is set.
					viewModel.player.pause()
					viewModel.uiState.update { currentState ->
						currentState.copy(isPaused = true)
					}
				}
			}
		}
		// Runs after the selected branch, without waiting for a show fetch launched by kind 7.
		downstream.emit(Unit)
	}
}
