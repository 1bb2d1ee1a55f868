/*
 * Turns each value from an upstream flow into a value for the downstream collector. The integer
 * kind, fixed at construction, picks one of many transformations. On each emit call, the branch
 * for kind casts the value to the type it expects. It then maps the value (reads a preferences
 * key, extracts a field, or builds a PagedContent or Size), filters it (emits only some values),
 * or rethrows an error it carries. Nothing is kept between emissions, and a value of the wrong
 * type for its branch fails at the cast.
 */
package app.coroutines.flow

import kotlinx.coroutines.flow.FlowCollector
import app.paging.PagedContent
import app.connectivity.ConnectionState
import app.connection.isConnectedOrConnecting
import androidx.navigation.NavBackStackEntry
import app.cast.CastUiState
import app.datastore.DataStoreState
import app.datastore.ErrorState
import app.datastore.ThrowableState
import app.datastore.UninitializedState
import app.datastore.ValueState
import app.loading.LoadingState
import app.cache.paged.PagedResponseAssetCache
import app.display.MaxDimension
import app.display.Size
import app.display.SizeConstants
import app.live.sync.LiveWindowInformation
import app.live.sync.WindowInformation
import app.settings2.SizeUtils
import app.splash.SplashState
import app.ui.unit.PackedConstraints
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.RecommendationEntity
import app1001.common.domain.model.account.UserCredentials
import androidx.datastore.preferences.core.Preferences
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Every emission goes through the branch chosen by kind. Any kind outside 0..28 falls to the last
 * branch, which copies a collection into a list.
 */
internal class SwitchingCollector(
	private val downstream: FlowCollector<Any?>,
	private val kind: Int
) : FlowCollector<Any?> {

	override suspend fun emit(value: Any?) {
		when (kind) {
			0 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				// A missing key yields an empty string, so downstream always gets a String, never
				// null. Branches 0 to 7 repeat this pattern with different keys.
				val sessionUuid = preferences[SessionPreferences.SESSION_UUID_KEY] ?: ""
				downstream.emit(sessionUuid)
			}
			1 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				val deviceType = preferences[SessionPreferences.DEVICE_TYPE_KEY] ?: ""
				downstream.emit(deviceType)
			}
			2 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				val deviceOsVersion = preferences[SessionPreferences.DEVICE_OS_VERSION_KEY] ?: ""
				downstream.emit(deviceOsVersion)
			}
			3 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				val appVersion = preferences[SessionPreferences.APP_VERSION_KEY] ?: ""
				downstream.emit(appVersion)
			}
			4 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				val sentryId = preferences[SessionPreferences.SENTRY_ID_KEY] ?: ""
				downstream.emit(sentryId)
			}
			5 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				val interfaceLanguage = preferences[SessionPreferences.INTERFACE_LANGUAGE_KEY] ?: ""
				downstream.emit(interfaceLanguage)
			}
			6 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				val regionContentCode = preferences[SessionPreferences.REGION_KEY] ?: ""
				downstream.emit(regionContentCode)
			}
			7 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				val lastSeen = preferences[SessionPreferences.LAST_SEEN_KEY] ?: ""
				downstream.emit(lastSeen)
			}
			8 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				// Unlike branches 0 to 7, there is no default here, so a missing key emits null.
				val isLocaleManuallySelected = preferences[AppPreferences.LOCALE_MANUALLY_SELECTED_KEY]
				downstream.emit(isLocaleManuallySelected)
			}
			9 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val preferences = value as Preferences
				// Starts at 0 so that a missing key, or a read that throws, still emits 0.
				var userSubscriptionType = 0
				try {
					val storedType = preferences[AppPreferences.SUBSCRIPTION_TYPE_KEY]
					if (storedType != null) {
						userSubscriptionType = storedType
					}
				} catch (e: Exception) {
					// The tag applies to the following debug log of the exception. The exception
					// is then swallowed and the default is emitted.
					Timber.Forest.tag("subscription_state")
					Timber.Forest.d(e)
				}
				downstream.emit(userSubscriptionType)
			}
			10 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val splashState = value as SplashState
				// Emits true only once both flags are set. For example, a completed request with a
				// running animation emits false.
				val areBothCompleted = splashState.requestCompleted && splashState.animationCompleted
				downstream.emit(areBothCompleted)
			}
			11 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val browseAllCache = value as List<RecommendationEntity?>?
				val pagedContent = browseAllCache?.let { items ->
					val list = items.filterNotNull().map { item ->
						RecommendationEntity.toDomain(asset = item)
					}
					// Null elements are dropped before mapping, and hasMorePage is fixed at false.
					// A null list emits null rather than an empty PagedContent.
					PagedContent(items = list, hasMorePage = false)
				}
				downstream.emit(pagedContent)
			}
			12 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val browseAllResponse = value as PagedResponseAssetCache?
				val pagedContent = browseAllResponse?.let { response ->
					PagedContent(
						items = response.items,
						offset = response.mOffset,
						pageSize = response.pageSize,
						hasMorePage = response.hasMorePage
					)
				}
				// Copies the paging fields from the response unchanged. A null response emits
				// null.
				downstream.emit(pagedContent)
			}
			13 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val browseAllCache = value as List<RecommendationEntity?>?
				val pagedContent = browseAllCache?.let { items ->
					val list = items.filterNotNull().map { item ->
						RecommendationEntity.toDomain(asset = item)
					}
					PagedContent(items = list, hasMorePage = false)
				}
				// Same mapping as branch 11.
				downstream.emit(pagedContent)
			}
			14 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val userCredentials = value as UserCredentials
				downstream.emit(userCredentials.userId)
			}
			15 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val size = (value as List<*>).size
				// Emits only the element count, so downstream sees an Int, not the list.
				downstream.emit(size)
			}
			16 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val loadingState = value as LoadingState
				// Unloaded is dropped. Every other state is passed on as the original value.
				if (loadingState != LoadingState.Unloaded) {
					downstream.emit(value)
				}
			}
			17 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val sizeUtils = value as SizeUtils
				val packedSizeUtils = sizeUtils.packedValue
				val size = when {
					// packed value of an unspecified size
					packedSizeUtils == 9205357640488583168L -> Size.EMPTY
					// Both axes must be at least 0.5, otherwise size is null and nothing is
					// emitted. For example, width 0.4 and height 100 emit nothing, while 99.6 by
					// 100.2 emits MaxDimension(100) for each axis after rounding.
					SizeUtils.unpackWidth(packedSizeUtils) >= 0.5 && SizeUtils.unpackHeight(packedSizeUtils) >= 0.5 -> {
						val width = SizeUtils.unpackWidth(packedSizeUtils).let { width ->
							when {
								// Infinite and NaN are caught before roundToInt, which throws on
								// NaN.
								width.isInfinite() || width.isNaN() -> SizeConstants.UNSPECIFIED_DIMENSION
								else -> MaxDimension(width.roundToInt())
							}
						}
						// Height follows the same rules as width.
						val height = SizeUtils.unpackHeight(packedSizeUtils).let { height ->
							when {
								height.isInfinite() || height.isNaN() -> SizeConstants.UNSPECIFIED_DIMENSION
								else -> MaxDimension(height.roundToInt())
							}
						}
						Size(width = width, height = height)
					}
					else -> null
				}
				size?.let { downstream.emit(it) }
			}
			18 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val constraints = value as PackedConstraints
				val packedConstraints = constraints.packedValue
				// Fully unbounded constraints emit nothing. Otherwise each axis becomes its max
				// bound or unspecified. For example, constraints bounded only in width give
				// MaxDimension(maxWidth) by UNSPECIFIED_DIMENSION.
				val size = if (PackedConstraints.isUnbounded(packedConstraints)) null
				else {
					val width = when {
						PackedConstraints.hasBoundedWidth(packedConstraints) -> MaxDimension(
							dimension = PackedConstraints.maxWidth(packedConstraints)
						)
						else -> SizeConstants.UNSPECIFIED_DIMENSION
					}
					val height = when {
						PackedConstraints.hasBoundedHeight(packedConstraints) -> MaxDimension(
							dimension = PackedConstraints.maxHeight(packedConstraints)
						)
						else -> SizeConstants.UNSPECIFIED_DIMENSION
					}
					Size(width = width, height = height)
				}
				size?.let { downstream.emit(it) }
			}
			19 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val connectionState = value as ConnectionState
				// Emits the Boolean from isConnectedOrConnecting instead of the state itself.
				downstream.emit(isConnectedOrConnecting(state = connectionState))
			}
			20 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val uiState = value as CastUiState
				// Only the connectionState field is passed on.
				downstream.emit(uiState.connectionState)
			}
			21 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val navBackStackEntries = value as List<NavBackStackEntry>
				// Keeps the entries whose destination navigator name is "composable", in their
				// back-stack order.
				val composableBackStackEntries = navBackStackEntries.filter { entry ->
					entry.destination.navigatorName == "composable"
				}
				downstream.emit(composableBackStackEntries)
			}
			22 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val systemLocaleCode = value as ApplicationPreferences
				downstream.emit(systemLocaleCode.localeCode)
			}
			23 -> {
				// Uses a type check instead of a cast, so values of other types are skipped rather
				// than throwing.
				if (value is LiveWindowInformation) {
					downstream.emit(value)
				}
			}
			24 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val state = value as DataStoreState
				// Error states rethrow their throwable in the collecting coroutine, which ends
				// collection. Only ValueState reaches downstream, and only its data.
				when (state) {
					is ThrowableState -> throw state.throwable
					is ErrorState -> throw state.throwable
					is ValueState -> downstream.emit(state.data)
					is UninitializedState -> {
						// An uninitialized state is treated as impossible and raises
						// IllegalStateException.
						throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
					}
				}
			}
			25 -> {
				// This cast carries no suppression: any non-Map value throws here.
				val preferences = value as Map<*, *>
				// Empty maps are dropped, and non-empty ones pass unchanged.
				if (preferences.isNotEmpty()) {
					downstream.emit(value)
				}
			}
			26 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val it = value as Boolean
				// Only true passes, and false is dropped. Branch 27 applies the same filter.
				if (it) {
					downstream.emit(value)
				}
			}
			27 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val isRegistered = value as Boolean
				if (isRegistered) {
					downstream.emit(value)
				}
			}
			28 -> {
				@Suppress("CAST_NEVER_SUCCEEDS")
				val windowInformation = value as WindowInformation?
				val duration = windowInformation?.let { window ->
					window.duration / 1000.0
				}
				downstream.emit(duration)
			}
			else -> {
				// Any Collection is copied into a List with toList. A non-collection value throws
				// at the cast.
				val list = (value as Collection<*>).toList()
				downstream.emit(list)
			}
		}
	}
}
