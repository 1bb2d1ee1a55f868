/*
 * Combines a serialization decoder base with a companion of unrelated static helpers. The helpers
 * cover Compose functions for popups, dropdown menus, message cards, content-detail tabs and
 * saved-state providers; argument and index checks; packed two-half offset arithmetic; device-type
 * checks; Handler and EdgeEffect compatibility shims; and Kotlin descriptor lookups for builtins
 * whose JVM names differ. Each composable opens a restart group, either emits or skips its
 * content, closes the group and then stores a restart block with its arguments so that scope can
 * be recomposed on its own. The device checks share static Boolean caches that are filled on the
 * first call and reused for the rest of the process. In the decoder, every element read forwards
 * to the matching single-value read, and float, double, boolean, char, string and enum reads fail
 * unless a subclass overrides them.
 */
package app.log2

import activity.ActivityOwner
import activity.BackDispatcher
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Display
import android.widget.EdgeEffect
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import annotations.LazyJavaAnnotations
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Movie
import app1001.common.domain.model.StringFormats
import app1001.common.domain.model.cms.Container
import approximation.CapturedTypes
import buffers.ChunkBuffer
import builtins.Builtins
import cards.Cards
import checker.PathNode
import checker.TypeDebug
import com.google.accompanist.pager.Pager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.PagerStateKt
import com.google.accompanist.placeholder.material.PlaceholderKt
import common.CommonUtils
import coroutines.Builders
import decor.Clipping
import decor.Strokes
import defaults.ScrollDefaults
import app.ui.unit.Density
import descriptors.CallableDescriptor
import descriptors.CallableMember
import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import descriptors.PropertyAccessor
import descriptors.PropertyDescriptor
import descriptorutils.Descriptors
import details.PageContent
import details.PagerRestart
import details.TabsRestart
import drawing.DrawingState
import encoding.CompositeDecoder
import encoding.Decoder
import extras.CreationExtras
import extras.EmptyExtras
import foundation.ScrollState
import graphics.GraphicsState
import graphics.GraphicsValue
import graphics.Rectangle
import graphics.TransformOrigin
import handlers.AsyncHandlers
import helpers.Helpers
import io.sentry.android.core.SentryLogcatAdapter
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.ArrayDeque
import javaclasses.JavaClassDescriptor
import javadescriptors.SimpleFunction
import javamodel.AnnotationOwner
import jvmbuiltins.BuiltinSignatures
import jvmbuiltins.Predicates
import jvmbuiltins.SpecialJvmNames
import jvmbuiltins.SpecialProperties
import jvmsignatures.Signatures
import syrovik.JvmClassName
import kotlin.coroutines.coroutineContext
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.ColumnPolicies
import layout.MessageCardRestart
import layout.PaddingValues
import layout.SaveableContent
import mapping.JavaToKotlinMap
import material.DropdownContent
import material.DropdownPositionProvider
import material.DropdownRestart
import material.MenuDefaults
import material.MenuItems
import menus.ItemClick
import messages.MessageRestart
import app.ui.compose2.PopupMessage
import messages.PopupMessageType
import names.FqNameUnsafe
import names.Name
import navhost.BackStackEntryIdViewModel
import navigation.BackCallback
import navigation.BackStackEntry
import node.NodeSetters
import org.json.JSONException
import org.json.JSONObject
import overlays.Scrims
import app.ui.compose3.CompositionLocals
import popup.PopupProperties
import popup.Popups
import popups.PopupBarRestart
import popups.PopupContentLambdas
import popups.PopupRestart
import popups.Spacing
import resolve.DescriptorUtils
import resolver.ResolverContext
import runtime.ComposeCalls
import app.fragment.helpers.ComposerImpl
import runtime.Composers
import runtime.MutableStateImpl
import runtime.MutableValue
import runtime.ProvidedValue
import saveable.SaveableStateHolder
import screens.OwnersRestart
import screens.TransformOriginUpdater
import serialdescriptors.SerialDescriptor
import serialinternal.GeneratedDescriptor
import serialization.DeserializationStrategy
import serialization.SerializationException
import shapes.RoundedShapes
import shared.MessageContent
import shared.SaveableRestart
import signatures.InternalNames
import sqlite.DatabaseRef
import sqlite.FrameworkDatabase
import streams.ReadBlock
import streams.ReadTask
import surfaces.Surfaces
import tabs.TabRows
import app.theme2.AppColors
import theme.AppShapes
import theme.Palette
import theme.ThemeLocals
import tracecontext.TraceContextElement
import tracing.TracedBlock
import tracing.TracingConfig
import typemapping.TypeMappingConfigs
import types.KotlinType
import types.TypeConstructorSubstitution
import types.TypeProjection
import types.TypeSubstitutor
import types.TypeUtils
import types.UnwrappedType
import types.Variance
import ui.Alignments
import ui.EmptyModifier
import ui.Modifiers
import app.common.lambda.LocalViewModelStoreOwner
import viewmodels.ViewModels
import visibility.TransitionState
import widget.CompatCallback
import widget.EdgeEffectApi21
import widget.EdgeEffectApi31

// Decoder base whose untyped reads fail; element reads delegate to the matching value reads.
abstract class AbstractDecoder : Decoder, CompositeDecoder, CompatCallback {

    companion object {
        @JvmField
        var holder: Holder? = null

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var graphicsState: GraphicsState? = null

        @JvmField
        var graphicsValue: GraphicsValue? = null

        @JvmField
        var drawingState: DrawingState? = null

        @JvmField
        var cachedCheck: Boolean? = null

        /**
         * Filled by the first isTablet call that gets non-null resources and reused after that, so
         * later calls ignore their context and a configuration change in the same process does not
         * change the answer.
         */
        @JvmField
        var tabletCache: Boolean? = null

        @JvmField
        var cachedResult: Boolean? = null

        /**
         * Filled by the first isSevenInchTablet call with non-null resources, which may come
         * through isTablet, and never recomputed afterwards.
         */
        @JvmField
        var sevenInchTabletCache: Boolean? = null

        @JvmField
        var cachedState: Boolean? = null

        @JvmField
        var cachedValue: Boolean? = null

        /**
         * Filled by the first isTv call; later calls still fetch the PackageManager but do not
         * query it.
         */
        @JvmField
        var tvCache: Boolean? = null

        /**
         * Emits a scrim and a PopupBar only while visible is true. The dirty value holds 4 or 2
         * for whether visible changed and 32 or 16 for whether modifier changed, merged with the
         * caller's bits; onDismiss is not compared. When the bits under 0x2db equal 146 and the
         * composer is skipping, the previous output is kept.
         */
        @JvmStatic
        fun DismissiblePopup(changed: Int, composer: Composer, modifier: Modifier, onDismiss: () -> Unit, visible: Boolean) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(537154244)
            val dirty = (if (composerImpl.changedBoolean(visible)) 4 else 2) or changed or
                (if (composerImpl.changed(modifier)) 32 else 16)
            if ((dirty and 0x2db) == 146 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                // When hidden, the group is closed early and nothing is emitted. The return is
                // needed because the shared tail below would otherwise call endRestartGroup a
                // second time for the same group.
                if (!visible) {
                    val scope = composerImpl.endRestartGroup()
                    if (scope != null) {
                        scope.updateBlock = PopupRestart(visible, modifier, onDismiss, changed, 0)
                        return
                    }
                    return
                }
                // The scrim gets onDismiss; the bar below gets no dismiss callback, so it can only
                // be dismissed through the scrim.
                Scrims.show(0L, onDismiss, composerImpl, 48, 1)
                // Shifting dirty right by 3 moves the modifier's change bits into PopupBar's first
                // slot. For example, a changed modifier gives 32, 32 shr 3 = 4, and 4 and 0xe = 4.
                // Passing defaults 0 makes PopupBar use the given modifier.
                PopupBar((dirty shr 3) and 0xe, 0, composerImpl, modifier)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = PopupRestart(visible, modifier, onDismiss, changed, 1)
            }
        }

        /**
         * When bit 1 of defaults is set, the modifier argument is replaced by EmptyModifier and
         * dirty claims 6 for that slot. Otherwise the modifier is compared only when the caller
         * left bits 0xe empty. The bar is a surface in the theme's popupSurface color with
         * AppShapes.medium and a 1f Palette.outline stroke.
         */
        @JvmStatic
        fun PopupBar(changed: Int, defaults: Int, composer: Composer, modifier: Modifier) {
            var currentModifier = modifier
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1702722212)
            val defaultMask = defaults and 1
            val dirty = if (defaultMask != 0) {
                changed or 6
            } else if ((changed and 0xe) == 0) {
                (if (composerImpl.changed(currentModifier)) 4 else 2) or changed
            } else {
                changed
            }
            if ((dirty and 0xb) == 2 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                if (defaultMask != 0) {
                    currentModifier = EmptyModifier.INSTANCE
                }
                val sized = androidx.compose.foundation.layout.d_2.d(currentModifier, 56f)
                composerImpl.startReplaceableGroup(-1647318738)
                // The theme colors come from the ThemeLocals.colors composition local and are cast
                // to AppColors, so any other provided type fails with ClassCastException here.
                val colors = composerImpl.consume(ThemeLocals.colors) as AppColors
                composerImpl.end(false)
                val surfaceColor = colors.popupSurface()
                Surfaces.surface(sized, AppShapes.medium, surfaceColor, Strokes.create(1f, Palette.outline), 0.0f,
                    PopupContentLambdas.content, composerImpl, 1572864, 40)
            }
            // The restart block stores currentModifier, which after the default branch is
            // EmptyModifier, together with the original defaults mask. A restart therefore
            // reproduces the same choice.
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = PopupBarRestart(currentModifier, changed, defaults, 0)
            }
        }

        /**
         * Keeps a dropdown popup in composition while it is expanded or still transitioning out.
         * Its position comes from DropdownPositionProvider, and its content is DropdownContent,
         * which is driven by a remembered transition state and transform origin.
         */
        @JvmStatic
        fun DropdownPopup(
            expanded: Boolean, onDismissRequest: () -> Unit, modifier: Modifier, offset: Long,
            scrollState: ScrollState?, properties: PopupProperties?, content: ComposableLambda,
            composer: Composer, changed: Int
        ) {
            var currentOffset = offset
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-2135362555)
            val currentScroll: ScrollState?
            val currentProperties: PopupProperties?
            if (((changed or (if (composerImpl.changedBoolean(expanded)) 4 else 2) or
                    (if (composerImpl.changed(modifier)) 256 else 128) or 0x32c00) and 0x92493) == 599186 &&
                composerImpl.isSkipping()
            ) {
                composerImpl.skipToGroupEnd()
                currentScroll = scrollState
                currentProperties = properties
            } else {
                // startDefaults and endDefaults bracket the defaulted parameters. If bit 1 of
                // changed is set and the defaults are still valid, the caller's scroll state and
                // properties are kept.
                composerImpl.startDefaults()
                if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                    composerImpl.skipToGroupEnd()
                    currentScroll = scrollState
                    currentProperties = properties
                } else {
                    // Default offset packs two zero dp values into one long
                    val zeroDp = 0f
                    currentOffset = (zeroDp.toRawBits().toLong() shl 32) or (0xffffffffL and zeroDp.toRawBits().toLong())
                    // On this branch the offset, scroll state and properties are all replaced by
                    // defaults, whatever the caller passed: the offset becomes the packed zero
                    // value, the scroll state is the remembered default, and the properties are
                    // PopupProperties(14).
                    currentScroll = ScrollDefaults.rememberScroll(composerImpl)
                    currentProperties = PopupProperties(14)
                }
                composerImpl.endDefaults()
                // Remembered values are stored positionally and compared against the
                // Composers.empty sentinel. The TransitionState is created once with false and
                // then reused, so these rememberedValue calls must keep the same order on every
                // pass.
                var state = composerImpl.rememberedValue()
                val empty = Composers.empty
                if (state == empty) {
                    state = TransitionState(false)
                    composerImpl.updateRememberedValue(state)
                }
                val transitionState = state as TransitionState
                val expandedValue: Boolean = expanded
                (transitionState.target as MutableStateImpl).setValue(expandedValue)
                // Nothing is emitted only when both current and target are false. After expanded
                // turns false, the popup therefore stays in composition as long as current still
                // reads true.
                if (!((transitionState.current as MutableStateImpl).getValue() as Boolean) &&
                    !((transitionState.target as MutableStateImpl).getValue() as Boolean)
                ) {
                    composerImpl.startReplaceableGroup(1381689260)
                    composerImpl.end(false)
                } else {
                    composerImpl.startReplaceableGroup(1380883942)
                    // The transform origin starts at TransformOrigin.center and lives in a
                    // remembered mutable value that DropdownContent reads.
                    var originState = composerImpl.rememberedValue()
                    if (originState == empty) {
                        val center = TransformOrigin.center
                        originState = androidx.compose.runtime.b_2.j(TransformOrigin(center))
                        composerImpl.updateRememberedValue(originState)
                    }
                    val transformOrigin = originState as MutableValue
                    val density = composerImpl.consume(CompositionLocals.density) as Density
                    var onPositioned = composerImpl.rememberedValue()
                    if (onPositioned == empty) {
                        // TransformOriginUpdater receives the same mutable origin and goes to
                        // DropdownPositionProvider as its callback, so placing the popup can move
                        // the origin the content scales from.
                        onPositioned = TransformOriginUpdater(transformOrigin, 2)
                        composerImpl.updateRememberedValue(onPositioned)
                    }
                    val positionCallback = onPositioned as Function2<*, *, *>
                    Popups.popup(
                        DropdownPositionProvider(currentOffset, density, positionCallback), onDismissRequest,
                        currentProperties,
                        ComposableLambdas.remember(-47803778, composerImpl,
                            DropdownContent(transitionState, transformOrigin, currentScroll, modifier, content)),
                        composerImpl, 3504, 0
                    )
                    composerImpl.end(false)
                }
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                // The restart block records the offset, scroll state and properties that were
                // actually used, including defaults chosen above, rather than the original
                // arguments.
                scope.updateBlock = DropdownRestart(expanded, onDismissRequest, modifier, currentOffset, currentScroll,
                    currentProperties, content, changed)
            }
        }

        /**
         * Draws a single menu item through MenuItems.item. The dirty value compares onClick by
         * instance and modifier by equality, and ORs in the fixed 0x6d80 bits. The item is skipped
         * when the bits under 0x12493 equal 74898 and the composer is skipping.
         */
        @JvmStatic
        fun MenuItem(
            onClick: ItemClick, modifier: Modifier, enabled: Boolean, contentPadding: PaddingValues?,
            content: ComposableLambda, composer: Composer, changed: Int
        ) {
            var isEnabled = enabled
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1988562892)
            val dirty = (if (composerImpl.changedInstance(onClick)) 4 else 2) or changed or
                (if (composerImpl.changed(modifier)) 32 else 16) or 0x6d80
            val padding: PaddingValues?
            if ((0x12493 and dirty) == 74898 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
                padding = contentPadding
            } else {
                // On the drawing path the padding is always MenuDefaults.contentPadding and
                // enabled is not passed on, and the restart block then records enabled as true.
                // The passed padding and enabled values survive only on a skipped pass.
                padding = MenuDefaults.contentPadding
                MenuItems.item(onClick, modifier, padding, content, composerImpl, 0x7fffe and dirty)
                isEnabled = true
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = MenuItemRestart(onClick, modifier, isEnabled, padding, content, changed)
            }
        }

        // Packs two ints into one long, the first in the high 32 bits
        @JvmStatic
        fun packInts(first: Int, second: Int): Long {
            // For example, packInts(1, 2) gives 0x0000000100000002. Masking second keeps a
            // negative value from sign-extending over the high half: packInts(0, -1) gives
            // 0x00000000FFFFFFFF, not -1L.
            return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
        }

        /**
         * Provides the back stack entry under LocalViewModelStoreOwner, the local lifecycle owner
         * and one more Android composition local, then runs content wrapped in SaveableContent
         * with the holder. ViewModel and lifecycle lookups inside content therefore resolve to
         * this entry. No skip check is made, so every recomposition of this scope provides the
         * locals again.
         */
        @JvmStatic
        fun LocalOwnersProvider(
            entry: BackStackEntry, saveableStateHolder: SaveableStateHolder, content: ComposableLambda,
            composer: Composer, changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-1579360880)
            ComposeCalls.provideLocals(
                arrayOf<ProvidedValue>(
                    LocalViewModelStoreOwner.local.provides(entry),
                    AndroidCompositionLocals_androidKt.getLocalLifecycleOwner().provides(entry),
                    AndroidCompositionLocals_androidKt.e.provides(entry)
                ),
                ComposableLambdas.create(-52928304, composerImpl,
                    SaveableContent(saveableStateHolder, content, changed, 19)),
                composerImpl, 56
            )
            val scope = composerImpl.endRestartGroup()
            if (scope == null) {
                return
            }
            scope.updateBlock = OwnersRestart(changed, 9, entry, saveableStateHolder, content)
        }

        /**
         * Lays out the tab row and pager for a movie's detail tabs in a column, and shows a
         * loading indicator after the column while isLoading is true. The pager state is
         * remembered starting at page 0 and shared by the tab row and ContentDetailsPager, which
         * keeps the selected tab and the visible page in step.
         */
        @JvmStatic
        fun ContentDetailsTabs(
            movie: Movie, recommendationsEnabled: Boolean, recommendationsContainers: List<*>, isLoading: Boolean,
            onRecommendationsClick: (Any?) -> Unit, position: Int, onClickAction: (Any?) -> Unit,
            composer: Composer, changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(453203545)
            // Coming-soon items and any live status other than NONE emit nothing; only the restart
            // block is registered.
            if (!movie.isComingSoonContent() && movie.liveStatus == LiveStatus.NONE) {
                val state = PagerStateKt.rememberPagerState(0, composerImpl, 0, 1)
                val hasTrailer = movie.trailer.length > 0
                // Recommendations count only when at least one container has items and the feature
                // is enabled. An empty list or all-empty containers give false.
                val hasRecommendations =
                    recommendationsContainers.any { !(it as Container).items.isEmpty() } && recommendationsEnabled
                // The tab order is fixed. A trailer plus filled containers gives
                // [TRAILER_AND_MORE, TRAILER], a trailer alone gives [TRAILER], and neither gives
                // an empty list, for which the pager draws nothing.
                val tabs = ArrayList<ContentDetailsTabType>()
                if (hasRecommendations) {
                    tabs.add(ContentDetailsTabType.TRAILER_AND_MORE)
                }
                if (hasTrailer) {
                    tabs.add(ContentDetailsTabType.TRAILER)
                }
                val empty = EmptyModifier.INSTANCE
                val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composerImpl, 0)
                val keyHash = composerImpl.compoundKeyHash
                val localMap = composerImpl.currentLocalMap()
                val materialized = Modifiers.materialize(composerImpl, empty)
                val factory = NodeSetters.factory
                // The column node is created when inserting and reused otherwise. Its measure
                // policy, local map, key hash and modifier are then set before children are
                // emitted.
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                ComposeCalls.setNodeProperty(composerImpl, measurePolicy, NodeSetters.setMeasurePolicy)
                ComposeCalls.setNodeProperty(composerImpl, localMap, NodeSetters.setLocalMap)
                val keyHashSetter = NodeSetters.setKeyHash
                // The key hash is written only on insert or when it differs from the remembered
                // one, which avoids redundant node updates.
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    Helpers.updateKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
                }
                ComposeCalls.setNodeProperty(composerImpl, materialized, NodeSetters.setModifier)
                val headerModifier = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.d_2.c(empty, 1.0f), 0.0f, 26f, 0.0f, 0.0f, 13)
                // The tab row shows a placeholder while isLoading is true and is clipped with
                // RoundedShapes.percent(16).
                val tabsModifier = Clipping.clip(
                    PlaceholderKt.`placeholder_cf5BqRc$default`(
                        androidx.compose.foundation.layout.a_2.m(Spacing.horizontal, 0.0f, 2, headerModifier),
                        isLoading, 0L, null, null, null, null, 62, null
                    ),
                    RoundedShapes.percent(16)
                )
                composerImpl.startReplaceableGroup(-1647318738)
                val colors = composerImpl.consume(ThemeLocals.colors) as AppColors
                composerImpl.end(false)
                TabRows.tabRow(state,
                    androidx.compose.foundation.a_2.b(tabsModifier, colors.backgroundColor(), Rectangle.shape),
                    tabs, composerImpl, 512)
                // The caller's change bits are moved to ContentDetailsPager's parameter positions.
                // Movie and recommendationsEnabled keep theirs. Because state comes before
                // isLoading, bits at 0x1c00 shift by 3 to 0xe000. onClickAction's 0x380000 shifts
                // by 6 to 0xe000000, since both state and tabs come before it.
                val flags = 0x1000200 or Movie.`$stable` or (changed and 0xe) or (changed and 0x70)
                val shifted = changed shl 3
                ContentDetailsPager(movie, recommendationsEnabled, recommendationsContainers, state, isLoading,
                    onRecommendationsClick, position, tabs, onClickAction, composerImpl,
                    flags or (0xe000 and shifted) or (0x70000 and shifted) or (shifted and 0x380000) or
                        ((changed shl 6) and 0xe000000))
                // end(true) closes the node opened by startReusableNode, so the tab row and pager
                // are its children and the loading indicator is emitted after the column.
                composerImpl.end(true)
                if (isLoading) {
                    CommonUtils.showLoading(false, composerImpl, 0, 1)
                }
                // The return after storing the restart block stops control from reaching the else
                // branch's endRestartGroup.
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = TabsRestart(movie, recommendationsEnabled, recommendationsContainers, isLoading,
                        onRecommendationsClick, position, onClickAction, changed, 1)
                    return
                }
            } else {
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = TabsRestart(movie, recommendationsEnabled, recommendationsContainers, isLoading,
                        onRecommendationsClick, position, onClickAction, changed, 0)
                }
            }
        }

        /**
         * Shows one horizontal pager page per tab, each rendered by PageContent with the shared
         * lists and callbacks. The modifier chain fills the width, uses the current
         * Configuration's screenHeightDp, and shows a placeholder while loading.
         */
        @JvmStatic
        fun ContentDetailsPager(
            movie: Movie, recommendationsEnabled: Boolean, recommendationsContainers: List<*>, state: PagerState,
            isLoading: Boolean, onRecommendationsClick: (Any?) -> Unit, position: Int, tabs: ArrayList<*>,
            onClickAction: (Any?) -> Unit, composer: Composer, changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(335399164)
            val size = tabs.size
            // An empty tab list emits nothing, so a movie with neither a trailer nor
            // recommendations has no pager.
            if (size != 0) {
                val verticalAlignment = Alignments.top
                val firstFilled = recommendationsContainers.firstOrNull { !(it as Container).items.isEmpty() }
                // This repeats the hasRecommendations test in ContentDetailsTabs, so swiping is
                // enabled only when the TRAILER_AND_MORE tab exists. A trailer-only list has one
                // page with swiping off.
                val userScrollEnabled = firstFilled != null && recommendationsEnabled
                Pager.HorizontalPager_7SJ_wSw(
                    size,
                    PlaceholderKt.`placeholder_cf5BqRc$default`(
                        androidx.compose.foundation.layout.d_2.a(
                            androidx.compose.foundation.layout.d_2.c(EmptyModifier.INSTANCE, 1.0f), Float.NaN,
                            (composerImpl.consume(AndroidCompositionLocals_androidKt.a) as Configuration)
                                .screenHeightDp.toFloat()
                        ),
                        isLoading, 0L, null, null, null, null, 62, null
                    ),
                    state, false, 0.0f, null, verticalAlignment, null, null, userScrollEnabled,
                    ComposableLambdas.remember(2032663745, composerImpl,
                        PageContent(tabs, recommendationsContainers, movie, isLoading, onRecommendationsClick,
                            position, onClickAction)),
                    composerImpl, ((changed shr 3) and 0x380) or 0x180000, 6, 440
                )
                val scope = composerImpl.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = PagerRestart(movie, recommendationsEnabled, recommendationsContainers, state,
                        isLoading, onRecommendationsClick, position, tabs, onClickAction, changed, 1)
                }
                return
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = PagerRestart(movie, recommendationsEnabled, recommendationsContainers, state,
                    isLoading, onRecommendationsClick, position, tabs, onClickAction, changed, 0)
                return
            }
        }

        /**
         * Shows a scrim and a PopupMessageCard unless the message type is None. popupMessage is
         * compared by equality, and the skip rule matches DismissiblePopup: masked bits 146 while
         * skipping.
         */
        @JvmStatic
        fun PopupMessageOverlay(
            popupMessage: PopupMessage, modifier: Modifier, onDismiss: () -> Unit, composer: Composer, changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(-134276600)
            val dirty = (if (composerImpl.changed(popupMessage)) 4 else 2) or changed or
                (if (composerImpl.changed(modifier)) 32 else 16)
            if ((dirty and 0x2db) == 146 && composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                val none = PopupMessageType.None
                // A None message closes the group early and emits nothing; the return keeps
                // endRestartGroup from running twice.
                if (popupMessage.type == none) {
                    val scope = composerImpl.endRestartGroup()
                    if (scope != null) {
                        scope.updateBlock = MessageRestart(popupMessage, modifier, onDismiss, changed, 0)
                        return
                    }
                    return
                }
                Scrims.show(0L, onDismiss, composerImpl, 48, 1)
                // The card takes the modifier first, so the bit slots are swapped. popupMessage's
                // 4 becomes 4 shl 3 = 32 in 0x70, and modifier's 32 becomes 32 shr 3 = 4 in 0xe.
                // onDismiss's slot gets the fixed 0x180.
                PopupMessageCard(modifier, popupMessage, onDismiss, composerImpl,
                    ((dirty shl 3) and 0x70) or ((dirty shr 3) and 0xe) or 0x180, 0)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = MessageRestart(popupMessage, modifier, onDismiss, changed, 1)
            }
        }

        /**
         * Draws the message in a card with cardBackground color, AppShapes.medium and a 2f border,
         * and puts MessageContent inside it. When bit 1 of defaults is set, EmptyModifier replaces
         * the passed modifier.
         */
        @JvmStatic
        fun PopupMessageCard(
            modifier: Modifier, popupMessage: PopupMessage, onDismiss: () -> Unit, composer: Composer,
            changed: Int, defaults: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1674704016)
            val defaultMask = defaults and 1
            var currentModifier = modifier
            var dirty = if (defaultMask != 0) {
                changed or 6
            } else if ((changed and 0xe) == 0) {
                (if (composerImpl.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            // popupMessage and onDismiss are compared only when the caller left their bit slots
            // empty; otherwise the caller's bits are trusted.
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composerImpl.changed(popupMessage)) 32 else 16)
            }
            if (((if ((changed and 0x380) == 0) dirty or (if (composerImpl.changedInstance(onDismiss)) 256 else 128) else dirty)
                    and 0x2db) == 146 && composerImpl.isSkipping()
            ) {
                composerImpl.skipToGroupEnd()
            } else {
                if (defaultMask != 0) {
                    currentModifier = EmptyModifier.INSTANCE
                }
                val cardModifier = androidx.compose.foundation.layout.d_2.f(54f, 0.0f, 2, currentModifier)
                composerImpl.startReplaceableGroup(-1647318738)
                val colorsLocal = ThemeLocals.colors
                val colors = composerImpl.consume(colorsLocal) as AppColors
                composerImpl.end(false)
                val cardColors = Cards.colors(colors.cardBackground(), 0L, composerImpl, 14)
                val shape = AppShapes.medium
                val borderWidth = 2f
                val borderColor: Long
                // Error messages get the theme's error color as their border, and every other type
                // gets the background color.
                if (popupMessage.type == PopupMessageType.Error) {
                    // Each branch opens its own replaceable group under a different key so the two
                    // border branches keep separate slots. The end call after the if-else closes
                    // whichever group was opened.
                    composerImpl.startReplaceableGroup(-463003142)
                    composerImpl.startReplaceableGroup(-1647318738)
                    val errorColors = composerImpl.consume(colorsLocal) as AppColors
                    composerImpl.end(false)
                    borderColor = errorColors.errorColor()
                } else {
                    composerImpl.startReplaceableGroup(-463002047)
                    composerImpl.startReplaceableGroup(-1647318738)
                    val defaultColors = composerImpl.consume(colorsLocal) as AppColors
                    composerImpl.end(false)
                    borderColor = defaultColors.backgroundColor()
                }
                composerImpl.end(false)
                Cards.card(cardModifier, shape, cardColors, null, Strokes.create(borderWidth, borderColor),
                    ComposableLambdas.remember(-1567640866, composerImpl, MessageContent(5, onDismiss, popupMessage)),
                    composerImpl, 196608, 8)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = MessageCardRestart(currentModifier, popupMessage, onDismiss, changed, defaults, 3)
            }
        }

        /**
         * The stream is closed by use even when reading throws. The text is produced by ReadTask
         * inside a coroutine scope and cast to String.
         */
        @JvmStatic
        suspend fun readText(stream: InputStream): String = stream.use {
            val block = ReadBlock(2, null)
            Builders.coroutineScope(ReadTask(block, stream, null)) as String
        }

        /**
         * Gives the holder a per-entry key that survives as long as the current
         * ViewModelStoreOwner keeps BackStackEntryIdViewModel. Content is provided under that id,
         * so its saved state follows the entry rather than the composition position.
         */
        @JvmStatic
        fun SaveableStateProvider(
            saveableStateHolder: SaveableStateHolder, content: ComposableLambda, composer: Composer, changed: Int
        ) {
            val composerImpl = composer as ComposerImpl
            composerImpl.startRestartGroup(1211832233)
            composerImpl.startReplaceGroup(1729797275)
            // Composing this without a ViewModelStoreOwner in scope throws IllegalStateException.
            val owner = LocalViewModelStoreOwner.getCurrent(composerImpl)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            // Owners that supply default creation extras pass them on; any other owner gets
            // EmptyExtras.
            val extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                EmptyExtras.INSTANCE
            }
            composerImpl.startReplaceGroup(-1566358618)
            val viewModel: ViewModel = ViewModels.get(owner, BackStackEntryIdViewModel::class, null, null, extras)
            composerImpl.end(false)
            composerImpl.end(false)
            val idViewModel = viewModel as BackStackEntryIdViewModel
            // The ViewModel holds the holder only through a WeakReference, so it does not keep the
            // holder reachable on its own.
            idViewModel.saveableStateHolderRef = WeakReference(saveableStateHolder)
            saveableStateHolder.provide(idViewModel.id, content, composerImpl, (changed and 0x70) or 0x208)
            val scope = composerImpl.endRestartGroup()
            if (scope == null) {
                return
            }
            scope.updateBlock = SaveableRestart(saveableStateHolder, content, changed, 8)
        }

        /**
         * Wraps the lambda in a BackCallback and registers it with the dispatcher for the given
         * owner.
         */
        @JvmStatic
        fun BackDispatcher.addBackCallback(owner: ActivityOwner, onBackPressed: (Any?) -> Unit) {
            addCallback(owner, BackCallback(onBackPressed))
        }

        /**
         * Throws IllegalArgumentException with the given message, which may be null, when
         * condition is false.
         */
        @JvmStatic
        fun checkArgument(condition: Boolean, message: String?) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Zero passes; any negative value throws IllegalArgumentException without a message.
         */
        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Valid indexes are 0 until size. For size 3, index 2 passes and index 3 throws; size 0
         * rejects every index.
         */
        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(StringFormats.format(index, size, "index: ", ", size: "))
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * Unlike checkElementIndex, index may equal size. For size 3, index 3 passes and 4 throws.
         */
        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(StringFormats.format(index, size, "index: ", ", size: "))
            }
        }

        /**
         * Bounds are checked before order. fromIndex 2 and toIndex 1 with size 5 gives
         * IllegalArgumentException, while fromIndex -1 gives IndexOutOfBoundsException. If toIndex
         * exceeds size and is also below fromIndex, the bounds error wins.
         */
        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    Helpers.rangeMessage(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: ").append(size)
                        .toString()
                )
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException(StringFormats.format(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
            }
        }

        /**
         * From API 28 the platform creates the asynchronous Handler. Earlier versions call the
         * Handler(Looper, Callback, boolean) constructor by reflection with a null callback and
         * TRUE.
         */
        @JvmStatic
        fun createAsyncHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= 28) {
                return AsyncHandlers.createAsync(looper)
            }
            try {
                val types = arrayOf(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                return Handler::class.java.getDeclaredConstructor(*types).newInstance(looper, null, java.lang.Boolean.TRUE)
            } catch (e: IllegalAccessException) {
                // When the constructor cannot be accessed, instantiated or found, a warning is
                // logged and a plain Handler for the same looper is returned, so callers always
                // get a Handler but not always an asynchronous one.
                SentryLogcatAdapter.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InstantiationException) {
                SentryLogcatAdapter.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: NoSuchMethodException) {
                SentryLogcatAdapter.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                // Exceptions thrown by the constructor itself are rethrown unwrapped when they are
                // RuntimeException or Error; any other cause is wrapped in RuntimeException.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }

        /**
         * Checks only the default display (id 0) obtained from the "display" system service. A
         * missing manager, missing display or non-HDR display returns false without looking at HDR
         * types.
         */
        @JvmStatic
        fun supportsDolbyVision(context: Context): Boolean {
            val displayManager = context.getSystemService("display") as DisplayManager?
            val display: Display? = if (displayManager != null) {
                displayManager.getDisplay(0)
            } else {
                null
            }
            if (display != null && display.isHdr) {
                val supportedHdrTypes = display.hdrCapabilities.supportedHdrTypes
                for (type in supportedHdrTypes) {
                    // HDR type 1 is Dolby Vision
                    if (type == 1) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Below API 31 there is no platform distance to read, so 0 is returned.
         */
        @JvmStatic
        fun getDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectApi31.getDistance(effect)
            }
            return 0.0f
        }

        /**
         * Returns the JVM name for a builtin member that overrides a builtin with a different JVM
         * name, or null. Non-builtin members return null at once.
         */
        @JvmStatic
        fun specialJvmName(member: CallableMember): String? {
            val overridden: CallableDescriptor? = if (Builtins.isBuiltIn(member)) {
                overriddenBuiltinWithDifferentJvmName(member)
            } else {
                null
            }
            if (overridden != null) {
                // For properties, the first overridden property accessor is looked up by its fully
                // qualified name in SpecialProperties.propertyNames.
                val original = DescriptorUtils.propertyIfAccessor(overridden)
                if (original is PropertyDescriptor) {
                    Builtins.isBuiltIn(original)
                    val special = DescriptorUtils.firstOverridden(
                        DescriptorUtils.propertyIfAccessor(original), Predicates.propertyAccessorPredicate)
                    if (special != null) {
                        val name = (SpecialProperties.propertyNames as Map<*, *>)[DescriptorUtils.fqNameSafe(special)] as Name?
                        if (name != null) {
                            return name.asString()
                        }
                    }
                } else if (original is SimpleFunction) {
                    // For functions, the JVM signature is the key into
                    // SpecialJvmNames.signatureToName; a null signature gives no name.
                    val signatureToName = SpecialJvmNames.signatureToName
                    val signature = Signatures.jvmSignature(original)
                    val name: Name? = if (signature == null) {
                        null
                    } else {
                        signatureToName[signature] as Name?
                    }
                    if (name != null) {
                        return name.asString()
                    }
                }
            }
            return null
        }

        /**
         * A missing key returns null. A present key goes through getString, so its JSONException
         * behaviour applies.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun optStringOrNull(key: String, json: JSONObject): String? {
            if (json.has(key)) {
                return json.getString(key)
            }
            return null
        }

        /**
         * The cheap name check rejects most descriptors before walking overrides. Properties and
         * accessors are matched with the property predicate and simple functions with the function
         * predicate; any other descriptor kind returns null.
         */
        @JvmStatic
        fun overriddenBuiltinWithDifferentJvmName(descriptor: CallableDescriptor): CallableDescriptor? {
            if (SpecialJvmNames.names.contains(descriptor.name) ||
                SpecialProperties.shortNames.contains(DescriptorUtils.propertyIfAccessor(descriptor).name)
            ) {
                if (descriptor is PropertyDescriptor || descriptor is PropertyAccessor) {
                    return DescriptorUtils.firstOverridden(descriptor, Predicates.propertyPredicate)
                }
                if (descriptor is SimpleFunction) {
                    return DescriptorUtils.firstOverridden(descriptor, Predicates.functionPredicate)
                }
            }
            return null
        }

        /**
         * Tries the different-JVM-name lookup first. Otherwise the override walk runs only when
         * BuiltinSignatures marks the name as special.
         */
        @JvmStatic
        fun overriddenSpecialBuiltin(descriptor: CallableDescriptor): CallableDescriptor? {
            val withDifferentJvmName = overriddenBuiltinWithDifferentJvmName(descriptor)
            if (withDifferentJvmName != null) {
                return withDifferentJvmName
            }
            val name: Name = descriptor.name
            if (!BuiltinSignatures.hasSpecialName(name)) {
                return null
            }
            return DescriptorUtils.firstOverridden(descriptor, Predicates.signaturePredicate)
        }

        /**
         * Caches one wrapper per DatabaseRef. The cached wrapper is reused only while its delegate
         * equals database; a different database replaces it.
         */
        @JvmStatic
        fun wrappedDatabase(refHolder: DatabaseRef, database: SQLiteDatabase): FrameworkDatabase {
            val cached = refHolder.database
            if (cached != null && cached.delegate.equals(database)) {
                return cached
            }
            val created = FrameworkDatabase(database)
            refHolder.database = created
            return created
        }

        // Walks the non-Java superclasses looking for one whose type reaches the special descriptor's class
        @JvmStatic
        fun hasNonBuiltinSuperClassOf(
            classDescriptor: ClassDescriptor, specialCallableDescriptor: CallableDescriptor
        ): Boolean {
            // The special descriptor must be declared in a class, or this cast throws
            // ClassCastException.
            val container: DeclarationDescriptor = specialCallableDescriptor.containingDeclaration()
            val specialClassType: KotlinType = (container as ClassDescriptor).getDefaultType()
            // Climbs the superclass chain. Java superclasses are skipped but still walked past, so
            // a Kotlin class above them is still checked.
            var superClass = Descriptors.superClass(classDescriptor)
            while (superClass != null) {
                if (superClass !is JavaClassDescriptor) {
                    val superType = superClass.getDefaultType()
                    val queue = ArrayDeque<PathNode>()
                    var found: UnwrappedType? = null
                    queue.add(PathNode(superType, null))
                    val targetConstructor = specialClassType.typeConstructor()
                    // Breadth-first search over supertypes starting from this superclass's default
                    // type. Each PathNode keeps its predecessor so the path can be replayed once
                    // the target constructor is reached.
                    while (!queue.isEmpty()) {
                        val node = queue.poll()
                        var current: KotlinType = node.type
                        val constructor = current.typeConstructor()
                        if (!constructor.equals(targetConstructor)) {
                            for (supertype in constructor.supertypes() as Collection<KotlinType>) {
                                queue.add(PathNode(supertype, node))
                            }
                            continue
                        }
                        var nullable = current.isMarkedNullable()
                        // Walks back from the match toward the start, substituting each step's
                        // type arguments into the found type.
                        var step = node.previous
                        while (step != null) {
                            val stepType = step.type
                            val arguments = stepType.arguments()
                            val factory = TypeConstructorSubstitution.factory
                            // If any argument is projected (not INVARIANT), the substitution
                            // captures the projections and the result is approximated to its upper
                            // bound; otherwise a plain substitution is used.
                            if (arguments.any { (it as TypeProjection).projectionKind() != Variance.INVARIANT }) {
                                val substitution = CapturedTypes.wrapWithCapturing(
                                    factory.create(stepType.typeConstructor(), stepType.arguments()))
                                current = CommonUtils.approximate(
                                    TypeSubstitutor(substitution).safeSubstitute(current, Variance.INVARIANT)
                                ).upper as KotlinType
                            } else {
                                val substitution = factory.create(stepType.typeConstructor(), stepType.arguments())
                                current = TypeSubstitutor(substitution).safeSubstitute(current, Variance.INVARIANT)
                            }
                            // The result becomes nullable if the matched type or any type on the
                            // path is marked nullable.
                            nullable = nullable || stepType.isMarkedNullable()
                            step = step.previous
                        }
                        val substitutedConstructor = current.typeConstructor()
                        // Substitution must not change the type constructor; if it does, an
                        // AssertionError is thrown with debug info for both constructors.
                        if (!substitutedConstructor.equals(targetConstructor)) {
                            val message = "Type constructors should be equals!\nsubstitutedSuperType: " +
                                TypeDebug.debugInfo(substitutedConstructor) + ", \n\nsupertype: " +
                                TypeDebug.debugInfo(targetConstructor) + " \n" +
                                substitutedConstructor.equals(targetConstructor)
                            throw AssertionError(message)
                        }
                        found = TypeUtils.makeNullableAsSpecified(current, nullable)
                        break
                    }
                    // Returns at the first superclass whose supertypes reach the target, with true
                    // only when that superclass is not a builtin. If no superclass reaches it, the
                    // result is false.
                    if (found != null) {
                        return !Builtins.isBuiltIn(superClass)
                    }
                }
                superClass = Descriptors.superClass(superClass)
            }
            return false
        }

        /**
         * When tracing is disabled, the block runs directly in the caller's context. Otherwise a
         * TraceContextElement is added and the block runs through TracedBlock inside withContext.
         */
        @JvmStatic
        suspend fun runTraced(block: suspend () -> Any?): Any? {
            if (!(TracingConfig.enabled.getValue() as Boolean)) {
                return block()
            }
            return Builders.withContext(coroutineContext.plus(TraceContextElement()), TracedBlock(block, null))
        }

        /**
         * Character.getType codes 20 to 24, 29 and 30 are the Character punctuation categories:
         * dash, start, end, connector, other, initial quote and final quote.
         */
        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        /**
         * Null resources return false without touching the cache.
         */
        @JvmStatic
        fun isSevenInchTablet(resources: Resources?): Boolean {
            if (resources == null) {
                return false
            }
            if (sevenInchTabletCache == null) {
                val configuration = resources.configuration
                // The screen-size bits of screenLayout must be at most 3 (large or smaller) with a
                // smallest width of at least 600dp. For example, a large layout at 600dp is true,
                // and an xlarge layout (4) is false here.
                sevenInchTabletCache =
                    (configuration.screenLayout and 0xf) <= 3 && configuration.smallestScreenWidthDp >= 600
            }
            return sevenInchTabletCache!!
        }

        @JvmStatic
        fun isTablet(context: Context): Boolean {
            val resources = context.resources
            if (resources == null) {
                return false
            }
            if (tabletCache == null) {
                // Sizes above 3, meaning xlarge, count directly; otherwise the seven-inch test
                // decides. For example, a large layout with smallestScreenWidthDp 540 is false.
                tabletCache = (resources.configuration.screenLayout and 0xf) > 3 || isSevenInchTablet(resources)
            }
            return tabletCache!!
        }

        @JvmStatic
        fun isTv(context: Context): Boolean {
            val packageManager = context.packageManager
            if (tvCache == null) {
                // Any one of the three system features is enough to count as a TV.
                tvCache = packageManager.hasSystemFeature("com.google.android.tv") ||
                    packageManager.hasSystemFeature("android.hardware.type.television") ||
                    packageManager.hasSystemFeature("android.software.leanback")
            }
            return tvCache!!
        }

        /**
         * Returns the distance the edge effect consumed. From API 31 the platform reports it;
         * earlier versions call onPull and report the whole delta as consumed.
         */
        @JvmStatic
        fun onPullDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement)
            }
            EdgeEffectApi21.onPull(effect, deltaDistance, displacement)
            return deltaDistance
        }

        // Adds an integer offset to a float offset, both packed as two 32-bit halves
        @JvmStatic
        fun offsetPlus(offset: Long, intOffset: Long): Long {
            // Each half of offset is read as a float and the signed int from the same half of
            // intOffset is added. For example, (1.5f, 2f) plus (3, -1) gives (4.5f, 1f).
            val x = Float.fromBits((offset shr 32).toInt()) + (intOffset shr 32).toInt()
            val y = Float.fromBits((offset and 0xffffffffL).toInt()) + (intOffset and 0xffffffffL).toInt()
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        }

        @JvmStatic
        suspend fun readAll(channel: io.ktor.utils.io.H_2): Any? {
            return (channel as io.ktor.utils.io.D_2).V(Long.MAX_VALUE)
        }

        // Sums the unread bytes of every buffer in the chain
        @JvmStatic
        fun ChunkBuffer.remainingAll(): Long {
            // For example, a chain of two buffers with positions write 10 and read 4, then write 8
            // and read 8, totals 6.
            var buffer: ChunkBuffer? = this
            var total = 0L
            // The do-while reads the receiver before any null test, so it expects at least one
            // buffer.
            do {
                total += (buffer!!.writePosition - buffer.readPosition).toLong()
                buffer = buffer.next()
            } while (buffer != null)
            return total
        }

        @JvmStatic
        fun reportSlf4jMessage(message: String) {
            // Writes straight to standard error with an "SLF4J: " prefix.
            System.err.println("SLF4J: " + message)
        }

        @JvmStatic
        fun ResolverContext.resolveAnnotations(annotationsOwner: AnnotationOwner): LazyJavaAnnotations {
            // Wraps the owner's annotations with this resolver context, passing false for the
            // third argument.
            return LazyJavaAnnotations(this, annotationsOwner, false)
        }

        @JvmStatic
        fun roundOffset(offset: Long): Long {
            // Each float half is rounded with Math.round, which rounds halves upward. For example,
            // (1.5f, -2.5f) becomes (2, -2). The low half is masked so a negative y cannot spill
            // into x.
            val x = Math.round(Float.fromBits((offset shr 32).toInt()))
            return (Math.round(Float.fromBits((offset and 0xffffffffL).toInt())).toLong() and 0xffffffffL) or
                (x.toLong() shl 32)
        }

        @JvmStatic
        fun signature(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
            // Kotlin classes with a Java counterpart use the mapped Java internal name; all others
            // use the default type-mapping config.
            val fqName: FqNameUnsafe = DescriptorUtils.fqNameSafe(classDescriptor).toUnsafe()
            val classId = JavaToKotlinMap.mapKotlinToJava(fqName)
            val internalName: String
            if (classId != null) {
                internalName = JvmClassName.byClassId(classId).getInternalName()
            } else {
                internalName = InternalNames.compute(classDescriptor, TypeMappingConfigs.defaultConfig)
            }
            // The internal name and descriptor are joined with a dot, for example "java/util/List"
            // and "size()I" give "java/util/List.size()I".
            return internalName + "." + jvmDescriptor
        }
    }

    /**
     * Every element read here ignores descriptor and index and simply reads the next value, so the
     * subclass's read order must match the element order.
     */
    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    abstract override fun decodeByte(): Byte

    override fun decodeByteElement(descriptor: GeneratedDescriptor, index: Int): Byte = decodeByte()

    /**
     * The default for every untyped read. It always throws SerializationException naming the
     * concrete class.
     */
    open fun decodeValue(): Nothing {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    /**
     * No separate structure decoder is created: nested structures read from this same decoder, and
     * ending one does nothing.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun endStructure(descriptor: SerialDescriptor) {}

    override fun decodeSerializableElement(
        descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<*>, previousValue: Any?
    ): Any? = decodeSerializableValue(deserializer)

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()

    override fun decodeShortElement(descriptor: GeneratedDescriptor, index: Int): Short = decodeShort()

    /**
     * Enum reads fail unless a subclass overrides decodeEnum or decodeValue.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = decodeValue()

    abstract override fun decodeInt(): Int

    /**
     * The deserializer drives the reads by calling back into this decoder.
     */
    override fun decodeSerializableValue(deserializer: DeserializationStrategy<*>): Any? = deserializer.deserialize(this)

    abstract override fun decodeLong(): Long

    abstract override fun decodeShort(): Short

    override fun decodeFloat(): Float = decodeValue()

    override fun decodeDouble(): Double = decodeValue()

    /**
     * The element's own descriptor is looked up by index and passed to decodeInline.
     */
    override fun decodeInlineElement(descriptor: GeneratedDescriptor, index: Int): Decoder =
        decodeInline(descriptor.elementDescriptor(index))

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    override fun decodeBoolean(): Boolean = decodeValue()

    override fun decodeChar(): Char = decodeValue()

    /**
     * Null is returned only for a non-nullable deserializer when decodeNotNullMark reports false.
     * With the default mark of true, the value is always decoded.
     */
    override fun decodeNullableSerializableElement(
        descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<*>, previousValue: Any?
    ): Any? {
        if (!deserializer.descriptor.isNullable() && !decodeNotNullMark()) {
            return null
        }
        return decodeSerializableValue(deserializer)
    }

    /**
     * Inline values are read from this same decoder, whatever the descriptor.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()

    override fun decodeCharElement(descriptor: GeneratedDescriptor, index: Int): Char = decodeChar()

    override fun decodeString(): String = decodeValue()

    /**
     * By default every value is treated as present, so no null is ever signalled unless a subclass
     * overrides this.
     */
    override fun decodeNotNullMark(): Boolean = true
}
