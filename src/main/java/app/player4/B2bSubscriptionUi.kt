/*
 * Compose screens and helpers for the B2B subscription flow, payment methods and video playback
 * errors, along with reflection and stack trace utilities. B2bBottomSheetContent reads a B2bState
 * snapshot and sends every user action to callbacks on ContentState, so the composables keep no
 * flow state of their own. VideoErrorDialog maps four error states to a message and a set of
 * buttons, then hands them to VideoErrorDialogContent. The remaining top-level functions stand
 * alone: ordinal-table lookups, trimming of long stack traces, and conversions between KClass,
 * Java classes and their primitive or boxed forms.
 */
package app.player4

import Ld.o_2
import Ld.p
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.subscription.ContentState
import app.ui.compose2.B2bPackageUi
import app.ui.compose2.B2bProvidersSheet
import app.ui.compose2.ProviderDetails
import app1001.common.domain.model.subscription.B2bState
import b2b.ScreenTopBar
import b2b.TopBarState
import ee.f0_2
import ee.z_2
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import mapper.toUi
import packages.B2bPackagesContent
import payment.PaymentMethodsContent
import payment.PaymentViewModel
import theme.AppDialog
import theme.LocalAppColors
import theme.TextSecondary
import tv.app1001.android.R
import videoerror.ContentUnavailableError
import videoerror.GeoblockError
import videoerror.LiveStreamError
import videoerror.NoInternetError
import videoerror.VideoErrorState
import we.w_2

/**
 * Main Bottom Sheet Content Composable
 */
@Composable
fun B2bBottomSheetContent(b2bState: B2bState, state: ContentState) {
    // The providers sheet is composed on every call, whatever the selection, and isSheetVisible
    // decides whether it shows. The provider details or category packages are composed after it in
    // the same scope.
    B2bProvidersSheet(
        b2bState.isSheetVisible,
        b2bState.isDetectingProviders,
        b2bState.providersStep,
        b2bState.detectedProviders.map { it.toUi() },
        b2bState.telecomIspIconUrls,
        b2bState.voucherIconUrls,
        { state.onProviderClick(it) },
        { state.onDismissSheet() },
        { state.onDetectProviders() },
        { state.onTelecomIspClick() },
        { state.onVoucherClick() },
        { state.onSkipDetection() },
    )

    // Copying the property into a local lets the null check smart-cast it for toUi().
    val selectedProvider = b2bState.selectedProvider
    if (selectedProvider != null) {
        // The BackHandler exists only while a provider is selected, so system back calls
        // onProviderDetailsBack instead of falling through to the sheet or the host.
        BackHandler { state.onProviderDetailsBack() }
        val modifier = Modifier.pointerInput(Unit) {}
        ProviderDetails(
            selectedProvider.toUi(),
            { state.onProviderDetailsClose() },
            modifier,
            { state.onSupportCall() },
            { state.onSupportEmail() },
            { state.onPrimary() },
        )
        // Returning here gives a selected provider priority over a selected category: if both are
        // set, only the provider details are composed.
        return
    }

    val selectedCategory = b2bState.selectedCategory
    if (selectedCategory != null) {
        BackHandler { state.onCategoryBack() }
        val modifier = Modifier.pointerInput(Unit) {}
        B2bPackagesContent(
            selectedCategory,
            b2bState.providersForSelectedCategory.map { it.toUi() },
            b2bState.packages.map {
                // The domain package is copied positionally into B2bPackageUi, so the argument
                // order must match its constructor parameters.
                B2bPackageUi(
                    it.imageUrl,
                    it.providerLogoUrls,
                    it.headerKey,
                    it.perksHeaderKey,
                    it.perkKeys,
                    it.isMostPopular
                )
            },
            { state.onCategoryProviderClick(it) },
            { state.onCategoryClose() },
            { state.onCategoryContinue() },
            modifier,
            { state.onPackageSelected(it) },
        )
    }
}

@Composable
fun PaymentMethodsScreen(topBarState: TopBarState, viewModel: PaymentViewModel) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { ScreenTopBar(topBarState) },
    ) { padding ->
        PaymentMethodsContent(viewModel, padding)
    }
}

@Composable
fun VideoErrorDialog(
    isVisible: Boolean,
    videoErrorState: VideoErrorState,
    onPositiveAction: () -> Unit,
    onNegativeAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (!isVisible) return
    if (!videoErrorState.isError) return

    // The holders are remembered across recompositions and overwritten by the when below. If the
    // state matches none of the four branches, they keep earlier values, which start as
    // unknown_error with both buttons hidden.
    val messageRes = remember { mutableIntStateOf(R.string.unknown_error) }
    val showRetry = remember { mutableStateOf(false) }
    val showClose = remember { mutableStateOf(false) }
    val isContentError = remember { mutableStateOf(false) }

    when (videoErrorState) {
        ContentUnavailableError -> {
            messageRes.intValue = R.string.videoPlayerContentUnavailable
            showRetry.value = false
            showClose.value = true
            isContentError.value = true
        }
        GeoblockError -> {
            messageRes.intValue = R.string.geoblockContentErrorDescription
            showRetry.value = false
            showClose.value = true
            isContentError.value = true
        }
        NoInternetError -> {
            messageRes.intValue = R.string.noInternetErrorDescription
            showRetry.value = true
            showClose.value = true
            isContentError.value = false
        }
        LiveStreamError -> {
            messageRes.intValue = R.string.liveStreamErrorMessage
            showRetry.value = true
            showClose.value = true
            isContentError.value = false
        }
    }

    // The state holders themselves are passed, not their values, so VideoErrorDialogContent reads
    // the current values when it composes.
    AppDialog {
        VideoErrorDialogContent(messageRes, onPositiveAction, onNegativeAction, showRetry, showClose)
    }
}

@Composable
fun NoSubscriptionRow(viewModel: PaymentViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all width left over after the Subscribe label, so the
        // label keeps its natural size at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.paymentMethod),
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
            Text(
                text = stringResource(R.string.noSubscriptionFound),
                color = TextSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 24.sp
            )
        }
        // clickable comes before padding, so the 8dp start padding is part of the tappable area.
        Text(
            text = stringResource(R.string.subscribe),
            modifier = Modifier
                .clickable { viewModel.onSubscribeClick() }
                .padding(start = 8.dp),
            color = LocalAppColors.current.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 24.sp
        )
    }
}

/**
 * A null visibility becomes -1. Otherwise its ordinal indexes the table in w_2, and values 1 to 6
 * choose a p constant. For example, a table value of 5 gives p.PUBLIC, while null or any value
 * outside 1 to 6 falls back to p.PRIVATE.
 */
fun descriptorVisibility(visibility: f0_2?): o_2 =
    when (if (visibility == null) -1 else w_2.`$SwitchMap$ee$f0_2`[visibility.ordinal]) {
        1 -> p.INTERNAL
        2 -> p.PRIVATE
        3 -> p.PRIVATE_TO_THIS
        4 -> p.PROTECTED
        5 -> p.PUBLIC
        6 -> p.LOCAL
        else -> p.PRIVATE
    }

/**
 * Returns the stack trace as lines; traces longer than 100 lines keep only
 * their first and last 50 lines.
 */
fun stackTraceLines(throwable: Throwable): List<String> =
    StringWriter().use { stringWriter ->
        PrintWriter(stringWriter).use { printWriter ->
            throwable.printStackTrace(printWriter)
            // trim() removes the trailing line break from printStackTrace, so lines() does not
            // produce an empty last entry.
            val lines = stringWriter.toString().trim().lines()
            if (lines.size <= 100) {
                lines
            } else {
                lines.take(50) + listOf("... (${lines.size - 100} lines removed) ...") + lines.takeLast(50)
            }
        }
    }

/**
 * The cast to the Java Annotation interface gives access to annotationType(), which returns the
 * declared annotation interface and not the runtime proxy class. kotlinClass() then wraps that
 * interface.
 */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun Annotation.annotationKClass(): KClass<out Annotation> =
    (this as java.lang.annotation.Annotation).annotationType().kotlinClass()

/**
 * This works only for KClass instances that implement ClassBasedDeclarationContainer; any other
 * KClass makes the cast throw ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> KClass<T>.javaClassOf(): Class<T> =
    (this as ClassBasedDeclarationContainer).jClass as Class<T>

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.javaObjectTypeOf(): Class<T> {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    // Non-primitive classes are returned as they are. Primitives are matched by their Java name,
    // so int::class gives java.lang.Integer and void gives java.lang.Void.
    if (!jClass.isPrimitive) return jClass as Class<T>
    return when (jClass.name) {
        "double" -> java.lang.Double::class.java
        "int" -> java.lang.Integer::class.java
        "byte" -> java.lang.Byte::class.java
        "char" -> java.lang.Character::class.java
        "long" -> java.lang.Long::class.java
        "void" -> java.lang.Void::class.java
        "boolean" -> java.lang.Boolean::class.java
        "float" -> java.lang.Float::class.java
        "short" -> java.lang.Short::class.java
        else -> jClass
    } as Class<T>
}

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
fun <T : Any> KClass<T>.javaPrimitiveTypeOf(): Class<T>? {
    val jClass = (this as ClassBasedDeclarationContainer).jClass
    // This is the reverse of javaObjectTypeOf: Integer maps to its primitive TYPE (int), a
    // primitive is returned unchanged, and any class without a primitive form, such as String,
    // gives null.
    if (jClass.isPrimitive) return jClass as Class<T>
    return when (jClass.name) {
        "java.lang.Integer" -> java.lang.Integer.TYPE
        "java.lang.Float" -> java.lang.Float.TYPE
        "java.lang.Short" -> java.lang.Short.TYPE
        "java.lang.Character" -> java.lang.Character.TYPE
        "java.lang.Boolean" -> java.lang.Boolean.TYPE
        "java.lang.Byte" -> java.lang.Byte.TYPE
        "java.lang.Long" -> java.lang.Long.TYPE
        "java.lang.Void" -> java.lang.Void.TYPE
        "java.lang.Double" -> java.lang.Double.TYPE
        else -> null
    } as Class<T>?
}

/**
 * Reflection.getOrCreateKotlinClass returns a KClass<*>, so the unchecked cast restores the type
 * parameter T of the receiver.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Class<T>.kotlinClass(): KClass<T> =
    Reflection.getOrCreateKotlinClass(this) as KClass<T>

/**
 * A null kind becomes -1 and otherwise its ordinal indexes the table in w_2. Table values 2, 3 and
 * 4 are returned as they are, and everything else gives 1, including null and a table value of 1.
 */
fun kindOf(kind: z_2?): Int {
    val index = if (kind == null) -1 else w_2.`$SwitchMap$ee$z_2`[kind.ordinal]
    return when (index) {
        2 -> 2
        3 -> 3
        4 -> 4
        else -> 1
    }
}
