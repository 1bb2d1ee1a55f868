/*
 * An abstract tree walker plus a companion of standalone helpers. Every node override in the class
 * forwards to visitChildren, which hands this walker to each node in a linked chain, so a subclass
 * only overrides the node kinds it cares about. The companion's helpers serve several areas:
 * media3 track lookup, reflection-based property and field accessor construction, running
 * DataStore migrations, Compose surfaces, tabs, dialogs and detail-text builders, lifecycle and
 * coroutine start helpers, and event logging. Some helpers build on others: the track lookups use
 * findMatchingTrack, createPropertyAccessor falls back to createFieldAccessor, Surface uses
 * surfaceModifier and surfaceColorForElevation, TabRow uses CategoryTab, and buildUrl uses
 * copyFrom.
 */
package app.mobile.support

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ElevationOverlay
import androidx.compose.material.LocalAbsoluteElevation
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AndroidContentType
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataMigration
import androidx.datastore.core.InitializerApi
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Show
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.w3c.dom.Node
import tv.app1001.android.R

abstract class CoroutineScopes : gh.A_2 {

    abstract fun process(event: A6.f_2, result: Vc.i_2)

    abstract fun resolve(key: String): Vc.l

    /**
     * Each override from here on only forwards its node to visitChildren. The default walk
     * descends through the whole chain without doing any work of its own. None of these overrides
     * is final, so a subclass can replace any of them and call visitChildren itself if it still
     * wants the descent.
     */
    override fun A(node: gh.h_2) {
        visitChildren(node)
    }

    override fun B(node: gh.n_2) {
        visitChildren(node)
    }

    override fun E(node: gh.m_2) {
        visitChildren(node)
    }

    override fun G(node: gh.i_2) {
        visitChildren(node)
    }

    override fun H(node: gh.x_2) {
        visitChildren(node)
    }

    override fun I(node: gh.v_2) {
        visitChildren(node)
    }

    override fun K(node: gh.e_2) {
        visitChildren(node)
    }

    override fun a(node: gh.y_2) {
        visitChildren(node)
    }

    override fun b(node: gh.o_2) {
        visitChildren(node)
    }

    override fun d(node: gh.p) {
        visitChildren(node)
    }

    override fun e(node: gh.q_2) {
        visitChildren(node)
    }

    override fun f(node: gh.f_2) {
        visitChildren(node)
    }

    override fun g(node: gh.w_2) {
        visitChildren(node)
    }

    override fun h(node: gh.g_2) {
        visitChildren(node)
    }

    override fun i(node: gh.c_2) {
        visitChildren(node)
    }

    override fun j(node: gh.z_2) {
        visitChildren(node)
    }

    override fun q(node: gh.d_2) {
        visitChildren(node)
    }

    override fun r(node: gh.u_2) {
        visitChildren(node)
    }

    override fun w(node: gh.j_2) {
        visitChildren(node)
    }

    override fun x(node: gh.l) {
        visitChildren(node)
    }

    override fun y(node: gh.k_2) {
        visitChildren(node)
    }

    override fun z(node: gh.b_2) {
        visitChildren(node)
    }

    /**
     * Walks the chain that starts at parent.b and follows each node's e link until it reaches
     * null, calling each node's a with this walker. A parent whose b is null visits nothing.
     */
    open fun visitChildren(parent: gh.t_2) {
        var node = parent.b
        while (node != null) {
            // The next sibling is read before the visit, so the visited node may be detached.
            val next = node.e
            node.a(this)
            node = next
        }
    }

    companion object {
        @JvmField
        var cachedVector: v0.f_2? = null

        @JvmStatic
        fun findMatchingTrack(trackInfo: MappedTrackInfo, trackType: Int): Int {
            for (i in 0 until trackInfo.rendererCount) {
                if (trackInfo.getRendererType(i) == trackType) {
                    return i
                }
            }
            return -1
        }

        @JvmStatic
        fun findTrackById(trackInfo: MappedTrackInfo, trackId: String?, trackType: Int): TrackSelectionOverride? {
            // The value here is a renderer index, not a group index; it selects which renderer's
            // groups are searched.
            val groupIndex = findMatchingTrack(trackInfo, trackType)
            if (groupIndex != -1) {
                val groups = trackInfo.getTrackGroups(groupIndex)
                for (currentGroupIndex in 0 until groups.length) {
                    for (trackIndex in 0 until groups.get(currentGroupIndex).length) {
                        if (groups.get(currentGroupIndex).getFormat(trackIndex).id == trackId) {
                            return TrackSelectionOverride(groups.get(currentGroupIndex), trackIndex)
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>): Method? {
            return try {
                clazz.getDeclaredMethod(methodName, *parameterTypes).apply { isAccessible = true }
            } catch (_: Throwable) {
                null
            }
        }

        @JvmStatic
        fun findAudioTrackGroup(trackInfo: MappedTrackInfo, trackGroup: TrackGroup): TrackGroup? {
            val groups = trackInfo.getTrackGroups(findMatchingTrack(trackInfo, C.TRACK_TYPE_AUDIO))
            var match: TrackGroup? = null
            // There is no break, so when several groups are equal to trackGroup the last one wins.
            // When none is equal, the result is null.
            for (i in 0 until groups.length) {
                if (groups.get(i) == trackGroup) {
                    match = groups.get(i)
                }
            }
            return match
        }

        @JvmStatic
        fun Fd.i0_2.createPropertyAccessor(isGetter: Boolean): Gd.g_2 {
            if (Fd.G_2.a.e(x().i)) {
                return Gd.A_2.a
            }
            val signature = Fd.z0_2.b(x().s())
            val caller: Gd.g_2 = when (signature) {
                is Fd.n_2 -> {
                    val jvmSignature = signature.d
                    // Bit 4 of jvmSignature.b enables the getter signature e and bit 8 enables the
                    // setter signature f. For example, b = 12 sets both flags, while b = 4 gives a
                    // setter a null signature, which leads to the fallbacks below.
                    val accessorSignature = if (isGetter) {
                        if ((jvmSignature.b and 4) == 4) jvmSignature.e else null
                    } else if ((jvmSignature.b and 8) == 8) {
                        jvmSignature.f
                    } else {
                        null
                    }
                    var method: Method? = null
                    if (accessorSignature != null) {
                        val nameResolver = signature.e
                        method = x().g.o(
                            nameResolver.getString(accessorSignature.c),
                            nameResolver.getString(accessorSignature.d),
                        )
                    }
                    // This point is reached either because no accessor signature applied or
                    // because the name-and-descriptor lookup through x().g.o found nothing. There
                    // are two fallbacks. One builds an unboxing caller when me.f_2.d holds for the
                    // descriptor and its visibility is Ld.p.d. The other uses the backing Java
                    // field and throws Fd.u0_2 when that field is null.
                    if (method == null) {
                        if (me.f_2.d(x().s()) && x().s().visibility == Ld.p.d) {
                            val inlineClass = Cd.I_2.p0(x().s().containingDeclaration)
                                ?: throw Fd.u0_2("Underlying property of inline class ${x()} should have a field")
                            val unboxMethod = Cd.I_2.S(inlineClass, x().s())
                            if (v()) {
                                Gd.x_2(unboxMethod, boundReceiverOf())
                            } else {
                                Gd.y_2(unboxMethod, La.i_2.R(unboxMethod.declaringClass))
                            }
                        } else {
                            val javaField = (x().k as Lazy<*>).value as Field?
                                ?: throw Fd.u0_2("No accessors or field is found for property ${x()}")
                            createFieldAccessor(isGetter, javaField)
                        }
                    } else if (!java.lang.reflect.Modifier.isStatic(method.modifiers)) {
                        // When v() is true, the caller is given boundReceiverOf() so the receiver
                        // is fixed up front. Otherwise the numeric variant of Gd.v_2 is used.
                        if (v()) Gd.r_2(method, boundReceiverOf()) else Gd.v_2(method, 0)
                    } else if (x().s().annotations.v(Fd.B0_2.a)) {
                        if (v()) Gd.s_2(method) else Gd.v_2(method, 1)
                    } else {
                        if (v()) Gd.t_2(method, boundReceiverOf()) else Gd.v_2(method, 2)
                    }
                }

                is Fd.l -> createFieldAccessor(isGetter, signature.b)

                is Fd.m_2 -> {
                    // A getter always has signature.b. A setter needs signature.c, and a missing
                    // one throws instead of falling back to a field.
                    val method = if (isGetter) {
                        signature.b
                    } else {
                        signature.c
                            ?: throw Fd.u0_2("No source found for setter of Java method property: ${signature.b}")
                    }
                    if (v()) Gd.r_2(method, boundReceiverOf()) else Gd.v_2(method, 0)
                }

                is Fd.o_2 -> {
                    val accessorMethod = if (isGetter) {
                        signature.b
                    } else {
                        signature.c ?: throw Fd.u0_2("No setter found for property ${x()}")
                    }
                    val methodSignature = accessorMethod.c
                    val method = x().g.o(methodSignature.b, methodSignature.c)
                        ?: throw Fd.u0_2("No accessor found for property ${x()}")
                    java.lang.reflect.Modifier.isStatic(method.modifiers)
                    // This branch returns directly, so its caller skips the Cd.I_2.G wrapping at
                    // the end of the function. A missing setter or a failed method lookup throws
                    // Fd.u0_2.
                    return if (v()) Gd.r_2(method, boundReceiverOf()) else Gd.v_2(method, 0)
                }
            }
            return Cd.I_2.G(caller, w(), false)
        }

        @JvmStatic
        suspend fun <T> applyMigrations(migrations: List<DataMigration<T>>, api: InitializerApi<T>) {
            val cleanUps = ArrayList<suspend () -> Unit>()
            api.updateData { data ->
                var current = data
                for (migration in migrations) {
                    if (migration.shouldMigrate(current)) {
                        cleanUps.add { migration.cleanUp() }
                        current = migration.migrate(current)
                    }
                }
                current
            }
            // Every clean-up is attempted even after an earlier one fails. The first failure is
            // rethrown at the end, and later failures are attached to it as suppressed exceptions.
            var cleanUpFailure: Throwable? = null
            for (cleanUp in cleanUps) {
                try {
                    cleanUp()
                } catch (e: Throwable) {
                    val failure = cleanUpFailure
                    if (failure == null) {
                        cleanUpFailure = e
                    } else {
                        failure.addSuppressed(e)
                    }
                }
            }
            cleanUpFailure?.let { throw it }
        }

        @JvmStatic
        fun Modifier.surfaceModifier(
            shape: Shape,
            backgroundColor: Color,
            border: BorderStroke?,
            elevation: Dp,
        ): Modifier =
            shadow(elevation, shape, clip = false)
                .then(if (border != null) Modifier.border(border, shape) else Modifier)
                .background(backgroundColor, shape)
                .clip(shape)

        @Composable
        @JvmStatic
        fun surfaceColorForElevation(color: Color, elevationOverlay: ElevationOverlay?, elevation: Dp): Color {
            return if (color == MaterialTheme.colors.surface && elevationOverlay != null) {
                elevationOverlay.apply(color, elevation)
            } else {
                color
            }
        }

        @JvmStatic
        fun withAlpha(color: Int, alpha: Int): Int = (color and 0xffffff) or (alpha shl 24)

        @JvmStatic
        suspend fun awaitStarted(lifecycle: Lifecycle) {
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                return
            }
            var observer: LifecycleObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { continuation ->
                    val startObserver = object : DefaultLifecycleObserver {
                        override fun onStart(owner: LifecycleOwner) {
                            continuation.resume(Unit)
                        }
                    }
                    observer = startObserver
                    lifecycle.addObserver(startObserver)
                }
            } finally {
                // Runs whether the wait ended normally or through cancellation, so the observer
                // never outlives this call.
                observer?.let { lifecycle.removeObserver(it) }
            }
        }

        @JvmStatic
        fun KClass<*>.requireInstance(value: c8.a_2) {
            if (!isInstance(value)) {
                throw ClassCastException("Value cannot be cast to $qualifiedName")
            }
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            if (radix !in 2..36) {
                throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
            }
        }

        @JvmStatic
        fun Fd.i0_2.createFieldAccessor(isGetter: Boolean, field: Field): Gd.w_2 {
            val descriptor = x().s()
            val owner = descriptor.containingDeclaration
            // Fields of a companion object in a class are instance fields of the companion, even if static.
            val isCompanionFieldInClass = me.d_2.l(owner) && run {
                val outerClass = owner.containingDeclaration
                !me.d_2.n(outerClass, Ld.f_2.INTERFACE) && !me.d_2.n(outerClass, Ld.f_2.ANNOTATION_CLASS) ||
                    descriptor is ye.p && ie.h_2.d(descriptor.B)
            }
            if (!isCompanionFieldInClass && java.lang.reflect.Modifier.isStatic(field.modifiers)) {
                if (x().s().annotations.v(Fd.B0_2.a)) {
                    if (isGetter) {
                        return if (v()) Gd.k_2(field, false) else Gd.l(field, true, 1)
                    }
                    return if (v()) {
                        Gd.o_2(field, hasNonNullType(), false)
                    } else {
                        Gd.p(field, hasNonNullType(), true, 1)
                    }
                }
                if (isGetter) {
                    return Gd.l(field, false, 2)
                }
                return Gd.p(field, hasNonNullType(), false, 2)
            }
            if (isGetter) {
                return if (v()) Gd.j_2(field, boundReceiverOf()) else Gd.l(field, true, 0)
            }
            if (v()) {
                val notNull = hasNonNullType()
                return Gd.n_2(field, notNull, boundReceiverOf())
            }
            return Gd.p(field, hasNonNullType(), true, 0)
        }

        @JvmStatic
        fun Fd.i0_2.hasNonNullType(): Boolean {
            return !Ae.e0_2.e(x().s().type)
        }

        @JvmStatic
        fun createEmptyPreferences(): T1.b_2 = T1.b_2(true)

        @JvmStatic
        fun equalsIgnoreCaseChar(
            char1: Char,
            char2: Char,
            ignoreCase: Boolean,
        ): Boolean {
            if (char1 == char2) return true
            if (!ignoreCase) return false
            val upper1 = char1.uppercaseChar()
            val upper2 = char2.uppercaseChar()
            if (upper1 == upper2) return true
            return upper1.lowercaseChar() == upper2.lowercaseChar()
        }

        @JvmStatic
        fun childNodesWithoutBlankText(node: Node): ArrayList<Node> {
            val children = ArrayList<Node>()
            val count = node.childNodes.length
            for (i in 0 until count) {
                val child = node.childNodes.item(i)
                if (child.nodeType == Node.TEXT_NODE) {
                    val value = child.nodeValue
                    if (value == null || value.isBlank()) {
                        continue
                    }
                }
                children.add(child)
            }
            return children
        }

        @JvmStatic
        fun <T : Any> if_.b_2<T>.getRequiredSerializer(decoder: hf.a_2, name: String?): ef.b_2<T> {
            return a(decoder, name) ?: if_.c0_2.m(c(), name)
        }

        @JvmStatic
        fun <T : Any> if_.b_2<T>.getRequiredSerializerFor(encoder: kf.z_2, value: T): ef.b_2<T> {
            return b(encoder, value) ?: run {
                val subClass = value::class
                val baseClass = c()
                if_.c0_2.m(baseClass, subClass.simpleName ?: subClass.toString())
            }
        }

        @JvmStatic
        fun contentTypeOf(contentHint: String): AndroidContentType = AndroidContentType(Q6.E_2.H(contentHint))

        @JvmStatic
        fun Fd.i0_2.boundReceiverOf(): Any? {
            val property = x()
            val descriptor = property.s()
            return Cd.I_2.s(property.j, descriptor)
        }

        @JvmStatic
        fun autofillHints(contentType: ContentType): Array<String> {
            // Works only on AndroidContentType; any other ContentType implementation makes this
            // cast throw a ClassCastException.
            return (contentType as AndroidContentType).b.toTypedArray()
        }

        /**
         * Directors (at most 5) and producers (at most 10) keyed by their localized labels.
         */
        @Composable
        @JvmStatic
        fun buildDetailsDirectorsAndProducers(asset: MediaAsset): Map<String, String> {
            // A linked map keeps insertion order, so the directors entry always comes before the
            // producers entry. An empty list leaves its entry out. For example, seven directors
            // produce a single entry listing only the first five, separated by ", ".
            val result = linkedMapOf<String, String>()

            if (asset.directors.isNotEmpty()) {
                val key = stringResource(R.string.detailsDirector)
                result[key] = asset.directors.take(5).joinToString(", ")
            }

            if (asset.producers.isNotEmpty()) {
                val key = stringResource(R.string.detailsProducer)
                result[key] = asset.producers.take(10).joinToString(", ")
            }

            return result
        }

        @Composable
        @JvmStatic
        fun buildMetadataLines(asset: MediaAsset): List<String> {
            val lines = mutableListOf<String>()
            val releaseDate = asset.publishDateRaw
            val genres = asset.genres.map { it.name }
            val ratings = asset.parentalRatings.map { it.rating }
            // asset.duration is taken as seconds and truncated to whole minutes. For example, 5400
            // gives 90, and anything under 60 gives 0, which suppresses the runtime line.
            val durationMinutes = TimeUnit.SECONDS.toMinutes(asset.duration)

            if (releaseDate.isNotEmpty()) {
                lines.add(releaseDate)
            }

            if (asset is Show) {
                lines.add(stringResource(R.string.numberOfSeasons, asset.seasonCount))
            } else if (durationMinutes > 0 && asset.duration > 0) {
                lines.add(stringResource(R.string.minutes, durationMinutes))
            }

            // Blank genre names are dropped one by one. Ratings behave differently: a single blank
            // rating drops the whole rating group.
            genres.filter { it.isNotBlank() }.forEach { lines.add(it) }

            if (ratings.isNotEmpty()) {
                val anyBlank = ratings.any { it.isBlank() }
                if (!anyBlank) {
                    lines.addAll(ratings)
                }
            }

            return lines
        }

        @Composable
        @JvmStatic
        fun buildDetailsTable(asset: MediaAsset): Map<String, String> {
            // Entries are keyed by localized labels and kept in insertion order. Empty release
            // date, provider or country strings leave their rows out. Unlike buildMetadataLines,
            // genres here are joined without filtering out blank names.
            val details = linkedMapOf<String, String>()
            val released = asset.publishDateRaw
            val genres = asset.genres.map { it.name }
            val averageDurationMinutes = TimeUnit.SECONDS.toMinutes(asset.duration)

            if (released.isNotEmpty()) {
                details[stringResource(R.string.originalRelease)] = released
            }

            if (genres.isNotEmpty()) {
                details[stringResource(R.string.genre)] = genres.joinToString(", ")
            }

            if (asset.provider.isNotEmpty()) {
                details[stringResource(R.string.detailsProvider)] = asset.provider
            }

            if (asset.country.isNotEmpty()) {
                details[stringResource(R.string.detailsCountry)] = asset.country
            }

            if (asset is Show) {
                // Episodes are counted across all seasons. For example, seasons of 10 and 8
                // episodes give 18, and a total of 0 omits the row.
                val totalEpisodes = asset.seasons.sumOf { it.episodes.size }
                if (totalEpisodes > 0) {
                    details[stringResource(R.string.detailsTotal)] =
                        stringResource(R.string.numberOfEpisodes, totalEpisodes)
                }
            } else if (averageDurationMinutes > 0 && asset.duration > 0) {
                details[stringResource(R.string.detailsAverage)] =
                    stringResource(R.string.minutes, averageDurationMinutes)
            }

            return details
        }

        @JvmStatic
        fun getDescriptionIfNotHandled(descriptor: Ge.e_2, filter: Wd.f_2): String? {
            if (!descriptor.b(filter)) {
                return descriptor.description
            }
            return null
        }

        @JvmStatic
        fun isWhitespaceOrSpace(char: Char): Boolean {
            // True when either Char.isWhitespace or Char.isSpaceChar accepts the character.
            return char.isWhitespace() || char.isSpaceChar()
        }

        @JvmStatic
        fun buildNavOptions(block: NavOptionsBuilder.() -> Unit): NavOptions {
            return NavOptionsBuilder().apply(block).build()
        }

        @Composable
        @JvmStatic
        fun TabRow(
            tabs: ArrayList<String>,
            tabStyle: Af.m_2,
            selectedIndex: Int?,
            onTabClicked: (Int, String) -> Unit,
        ) {
            // The same 8 dp serves as the padding around the row and as the gap between tabs. A
            // null selectedIndex never equals any index, so no tab appears selected. Each tab
            // title doubles as its test tag, so repeated titles share a tag.
            val contentPadding = PaddingValues(8.dp)
            LazyRow(
                modifier = Modifier,
                contentPadding = contentPadding,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                itemsIndexed(tabs) { index, tab ->
                    CategoryTab(
                        tabTitle = tab,
                        isSelected = index == selectedIndex,
                        testTag = tab,
                        onClick = { onTabClicked(index, tab) },
                    )
                }
            }
        }

        @JvmStatic
        @Synchronized
        fun logEvent(eventName: Ia.b_2, params: Ia.t_2) {
            if (bb.a_2.b(CoroutineScopes::class.java)) return
            try {
                val logMap = Ia.i_2.J()
                logMap.a(eventName, params.b())
                Ia.i_2.N(logMap)
            } catch (e: Throwable) {
                bb.a_2.a(CoroutineScopes::class.java, e)
            }
        }

        @Composable
        @JvmStatic
        fun AccountSwitchDialog(
            visible: Boolean,
            onDismiss: () -> Unit,
            onSwitchAccount: () -> Unit,
            @StringRes title: Int = R.string.differentAccountDetectedTitle,
            @StringRes description: Int = R.string.differentAccountDetectedDescription,
            @StringRes acceptLabel: Int = R.string.switchAccount,
            @StringRes dismissLabel: Int? = R.string.cancel,
        ) {
            // Nothing is composed while the dialog is hidden. A null dismissLabel removes the
            // dismiss button, but onDismissRequest still calls onDismiss when the dialog is
            // dismissed in other ways. The platform's default dialog width is turned off.
            if (!visible) return

            Dialog(
                onDismissRequest = onDismiss,
                properties = DialogProperties(usePlatformDefaultWidth = false),
            ) {
                Column {
                    Text(text = stringResource(title))
                    Text(text = stringResource(description))
                    Button(onClick = onSwitchAccount) {
                        Text(text = stringResource(acceptLabel))
                    }
                    if (dismissLabel != null) {
                        TextButton(onClick = onDismiss) {
                            Text(text = stringResource(dismissLabel))
                        }
                    }
                }
            }
        }

        @JvmStatic
        @Synchronized
        fun logEventsToPersist(eventsToPersist: Ia.g_2) {
            // Synchronized and guarded the same way as logEvent. Each key from e() must have a
            // non-null value from b(key). A missing value makes checkNotNull throw an
            // IllegalStateException, which is caught here, so Ia.i_2.N is never reached for that
            // partly filled map.
            if (bb.a_2.b(CoroutineScopes::class.java)) return
            try {
                val logMap = Ia.i_2.J()
                for (key in eventsToPersist.e()) {
                    val events = checkNotNull(eventsToPersist.b(key))
                    logMap.a(key, events.b())
                }
                Ia.i_2.N(logMap)
            } catch (e: Throwable) {
                bb.a_2.a(CoroutineScopes::class.java, e)
            }
        }

        @Composable
        @JvmStatic
        fun TimeoutEffect(timeout: Duration = 2.seconds, onDismiss: () -> Unit) {
            // The effect is keyed on Unit, so it starts only when this call enters the
            // composition. A later change to timeout or onDismiss does not restart it, and the
            // onDismiss captured at start is the one invoked. Leaving the composition before the
            // delay ends cancels the effect, and onDismiss is then not called.
            LaunchedEffect(Unit) {
                delay(timeout)
                onDismiss()
            }
        }

        @JvmStatic
        fun closeGroupsUntil(writer: W.y0_2, applier: W.c_2, index: Int) {
            while (true) {
                val parent = writer.v
                if (index > parent && index < writer.u || parent == 0 && index == 0) {
                    return
                }
                writer.J()
                if (writer.w(writer.v)) {
                    applier.p()
                }
                writer.i()
            }
        }

        @Composable
        @JvmStatic
        fun rememberOffsetState(source: E.H_2, onChange: (Any?, Any?) -> Unit, offset: Dp): Eb.b_2 {
            // A new Eb.b_2 is created only when source or onChange changes. The offset is
            // converted to whole pixels, rounded, and written into state.c on every recomposition,
            // so a density or offset change updates the existing object.
            val state = remember(source, onChange) { Eb.b_2(source, onChange) }
            (state.c as MutableState<Int>).value = with(LocalDensity.current) { offset.roundToPx() }
            return state
        }

        @Composable
        @JvmStatic
        fun Surface(
            modifier: Modifier = Modifier,
            shape: Shape = RectangleShape,
            color: Color = MaterialTheme.colors.surface,
            contentColor: Color = contentColorFor(color),
            border: BorderStroke? = null,
            elevation: Dp = 0.dp,
            content: @Composable () -> Unit,
        ) {
            // Absolute elevation adds up through nested surfaces. For example, a 4 dp surface
            // inside a 2 dp one reports 6 dp. The elevation overlay uses that sum, while the
            // shadow uses only this surface's own elevation. propagateMinConstraints passes the
            // Box's minimum size on to the content.
            val absoluteElevation = LocalAbsoluteElevation.current + elevation
            CompositionLocalProvider(
                LocalContentColor provides contentColor,
                LocalAbsoluteElevation provides absoluteElevation,
            ) {
                Box(
                    modifier = modifier.surfaceModifier(
                        shape,
                        surfaceColorForElevation(color, LocalElevationOverlay.current, absoluteElevation),
                        border,
                        elevation,
                    ),
                    propagateMinConstraints = true,
                ) {
                    content()
                }
            }
        }

        @Composable
        @JvmStatic
        fun Surface(
            onClick: () -> Unit,
            modifier: Modifier,
            enabled: Boolean = true,
            shape: Shape,
            color: Color,
            contentColor: Color,
            border: BorderStroke? = null,
            elevation: Dp,
            interactionSource: MutableInteractionSource,
            content: @Composable () -> Unit,
        ) {
            val absoluteElevation = LocalAbsoluteElevation.current + elevation
            CompositionLocalProvider(
                LocalContentColor provides contentColor,
                LocalAbsoluteElevation provides absoluteElevation,
            ) {
                Box(
                    modifier = modifier
                        .surfaceModifier(
                            shape,
                            surfaceColorForElevation(color, LocalElevationOverlay.current, absoluteElevation),
                            border,
                            elevation,
                        )
                        .clickable(
                            interactionSource = interactionSource,
                            indication = LocalIndication.current,
                            enabled = enabled,
                            onClick = onClick,
                        ),
                    propagateMinConstraints = true,
                ) {
                    content()
                }
            }
        }

        @JvmStatic
        fun resumeCancellable(continuation: Continuation<Unit>, completion: Continuation<*>) {
            try {
                Xe.a_2.i(Unit, continuation.intercepted())
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        @JvmStatic
        fun <R, T> startCoroutine(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
            try {
                Xe.a_2.h(Unit, block.createCoroutineUnintercepted(receiver, completion).intercepted())
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        @Composable
        @JvmStatic
        fun CategoryTab(
            tabTitle: String,
            isSelected: Boolean,
            modifier: Modifier = Modifier,
            testTag: String,
            onClick: () -> Unit,
        ) {
            // A selected tab uses the same colour from Pg.c_2.a.current for both its 1.8 dp border
            // and its content. An unselected tab uses Pg.a_2.p for both. The integer passed to
            // RoundedCornerShape is a percentage of the shape's size.
            val borderColor = if (isSelected) Pg.c_2.a.current.c() else Pg.a_2.p
            Tab(
                selected = isSelected,
                onClick = onClick,
                modifier = modifier.border(1.8.dp, borderColor, RoundedCornerShape(12)),
                selectedContentColor = Pg.c_2.a.current.c(),
                unselectedContentColor = Pg.a_2.p,
            ) {
                Text(text = tabTitle, modifier = Modifier.testTag(testTag))
            }
        }

        @JvmStatic
        fun ac.G_2.copyFrom(url: ac.G_2) {
            a = url.a
            b = url.b
            c = url.c
            h = url.h
            e = url.e
            f = url.f
            val parameters = ac.E_2(9)
            mf.a_2.e(parameters, url.i)
            i = parameters
            j = T8.l(parameters)
            g = url.g
            d = url.d
        }

        @JvmStatic
        fun buildUrl(builder: ac.G_2): ac.L_2 {
            val copy = ac.G_2()
            copy.copyFrom(builder)
            return copy.b()
        }

        @Composable
        @JvmStatic
        fun InputDialog(
            visible: Boolean,
            onCancel: () -> Unit,
            onClose: () -> Unit,
            onConfirm: (String) -> Unit,
            confirmEnabled: Boolean,
        ) {
            // The early return also drops the remembered text. Each time the dialog is shown
            // again, the field starts empty. While the dialog stays visible, rememberSaveable
            // keeps the typed text across recreation.
            if (!visible) return

            val input = rememberSaveable { mutableStateOf("") }
            Ia.o_2.b(onClose) {
                Column {
                    TextField(value = input.value, onValueChange = { input.value = it })
                    Row {
                        TextButton(onClick = onCancel) {
                            Text(text = stringResource(R.string.cancel))
                        }
                        // Passes the text at the moment of the click. confirmEnabled alone
                        // controls whether this button can be pressed, whatever the input
                        // contains.
                        TextButton(onClick = { onConfirm(input.value) }, enabled = confirmEnabled) {
                            Text(text = stringResource(android.R.string.ok))
                        }
                    }
                }
            }
        }
    }
}
