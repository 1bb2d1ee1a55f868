/*
 * Draws the home containers for HomeViewModel as a restartable composable. It first folds each
 * parameter's change status into i10, so the whole body can be skipped when nothing changed, then
 * fills in defaults for onNavigateBack and str. From the collected UI state it picks one of four
 * outputs: an error text, an empty-state title, a grid for a single grid-template container, or a
 * list for everything else. Every startReplaceGroup is paired with end(false) on the same path; a
 * new branch without its end would unbalance the composer's groups.
 */
package app.cms.ui;

import app1001.common.domain.model.cms.Container;
import buttons.ButtonComposable;
import collections.CollectionUtils;
import coroutines.EventCallback;
import empty.EmptyMessage;
import functions.Action2;
import functions.ValueCallback2;
import images.ImageLoader;
import layout.ContainerItemActions;
import layout.ContentSpacing;
import layout.ContentTheme;
import lists.ContainerListContent;
import app.onboarding.OnboardingLambda;
import platform.CompositionLocals;
import resources.StringResources;
import app.fragment.helpers.ComposerEmpty;
import app.fragment.helpers.ComposerImpl;
import app.fragment.helpers.CompositionLocalKey;
import app.fragment.helpers.MutableStateHolder2;
import app.fragment.helpers.MutableStateHolder3;
import app.fragment.helpers.RecomposeScope;
import stateflow.ViewStateFlow;
import tv.app1001.android.R;
import app.ui.unit.Density;
import app.action.ContainersViewState;
import widgets.DateTimeUtils;

import androidx.compose.runtime.Composer;

import java.util.List;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function2;

public abstract class ContainerScreen {
    public static final void renderContainer(HomeViewModel viewModel, ValueCallback2 onItemClick, ValueCallback2 onBannerClicked, Action2 onNavigateBack, ValueCallback2 onDismiss, Function2 errorContent, String str, Action2 onRetry, Function2 title, Composer composer, int i7, int i9) {
        String str2 = str;
        ContainerItemActions containerItemActions;
        ComposerImpl composerImplO = (ComposerImpl) composer;
        composerImplO.startRestartGroup(1804772541);
        // Each parameter has a 3-bit slot in the flags, with onItemClick at bits 4 to 6. The
        // larger value marks a changed instance and the smaller an unchanged one, and i7 carries
        // the caller's bits in.
        int i10 = (composerImplO.changedInstance(onItemClick) ? 32 : 16) | i7;
        // A slot that the caller already filled in i7 is not checked again; 896 covers
        // onBannerClicked's bits 7 to 9, and the later masks cover the following parameters in
        // order.
        if ((i7 & 896) == 0) {
            i10 |= composerImplO.changedInstance(onBannerClicked) ? 256 : 128;
        }
        int i11 = i9 & 8;
        // The 8 bit of i9 means onNavigateBack was left at its default, so its slot gets 3072 and
        // the value is replaced by DefaultActions.none below.
        if (i11 != 0) {
            i10 |= 3072;
        } else {
            i10 |= composerImplO.changedInstance(onNavigateBack) ? 2048 : 1024;
        }
        if ((57344 & i7) == 0) {
            i10 |= composerImplO.changedInstance(onDismiss) ? 16384 : 8192;
        }
        if ((458752 & i7) == 0) {
            i10 |= composerImplO.changedInstance(errorContent) ? 131072 : 65536;
        }
        int i12 = i9 & 64;
        // The 64 bit of i9 does the same for str, which then becomes the empty string.
        if (i12 != 0) {
            i10 |= 1572864;
        } else {
            i10 |= composerImplO.changed(str) ? 1048576 : 524288;
        }
        if ((29360128 & i7) == 0) {
            i10 |= composerImplO.changedInstance(onRetry) ? 8388608 : 4194304;
        }
        if ((234881024 & i7) == 0) {
            i10 |= composerImplO.changedInstance(title) ? 67108864 : 33554432;
        }
        int i13 = i10;
        // The body runs unless the flags match the fixed pattern and the composer allows skipping;
        // when it is skipped, skipToGroupEnd keeps the previous output.
        if ((i13 & 191739611) != 38347922 || !composerImplO.getSkipping()) {
            if (i11 != 0) {
                onNavigateBack = DefaultActions.none;
            }
            if (i12 != 0) {
                str2 = "";
            } else {
                str2 = str;
            }
            // Bottom padding is this value plus the bottom inset when top padding is on, so a 24
            // dp inset gives 118; without top padding the bottom is 94 alone.
            float f4 = 94;
            MutableStateHolder2 mutableStateHolder2R = ImageLoader.collectAsState(viewModel.getUiState(), composerImplO);
            MutableStateHolder3 mutableStateHolder3Q = ImageLoader.collectFlowAsState(viewModel.searchQuery, composerImplO);
            int i14 = 1;
            boolean z6 = false;
            EventCallback functionReferenceImpl = new EventCallback(1, viewModel, HomeViewModel.class, "processEvent", "processEvent(Lmobile/ui/modular/module/ContainerEvent;)V", 0, 16);
            MutableStateHolder3 mutableStateHolder3Q2 = ImageLoader.collectFlowAsState(viewModel.containersState, composerImplO);
            composerImplO.startReplaceGroup(-1955460000);
            if (((ContainersViewState) mutableStateHolder2R.getValue()).shouldAddTopPadding) {
                WeakHashMap holders = ContentSpacing.holders;
                ContentSpacing contentSpacing = ContentTheme.getSpacing(composerImplO);
                CompositionLocalKey localDensity = CompositionLocals.density;
                Density density = (Density) composerImplO.consume(localDensity);
                float bottom = density.toDp(contentSpacing.insets.getBottom(density)) + f4;
                ContentSpacing contentSpacing2 = ContentTheme.getSpacing(composerImplO);
                Density density2 = (Density) composerImplO.consume(localDensity);
                containerItemActions = androidx.compose.foundation.layout.a_2.c(5, density2.toDp(contentSpacing2.insets.getTop(density2)), bottom);
            } else {
                containerItemActions = androidx.compose.foundation.layout.a_2.c(7, 0.0f, f4);
            }
            ContainerItemActions containerItemActions2 = containerItemActions;
            composerImplO.end(false);
            if (((ContainersViewState) mutableStateHolder2R.getValue()).isError) {
                composerImplO.startReplaceGroup(-489391796);
                // (i13 >> 3) & 896 moves onNavigateBack's slot from bits 10 to 12 down to bits 7
                // to 9, which is the slot of showText's third argument.
                DateTimeUtils.showText(StringResources.getString(R.string.error_no_backend, 0, composerImplO), null, onNavigateBack, composerImplO, (i13 >> 3) & 896);
                composerImplO.end(false);
            } else {
                List<Container> list = viewModel.containers;
                // hasNoContent and an empty containers list both lead to the empty state; a
                // non-empty str switches the message to noResultsFound with str inserted.
                if (((ContainersViewState) mutableStateHolder2R.getValue()).hasNoContent || list.isEmpty()) {
                    composerImplO.startReplaceGroup(-489216119);
                    if (str2.length() == 0) {
                        composerImplO.startReplaceGroup(-489190358);
                        EmptyMessage.TitleText(StringResources.getString(R.string.noContent, 0, composerImplO), composerImplO, 0);
                        composerImplO.end(false);
                    } else {
                        composerImplO.startReplaceGroup(-489078882);
                        EmptyMessage.TitleText(StringResources.getFormattedString(R.string.noResultsFound, new Object[]{str2}, composerImplO), composerImplO, 0);
                        composerImplO.end(false);
                    }
                    composerImplO.end(false);
                } else {
                    composerImplO.startReplaceGroup(-488913838);
                    // i14 stays 1 only for exactly one container whose template is Grid; any other
                    // count or template uses the list.
                    if (list.size() != 1 || !(((Container) CollectionUtils.single(list)).getTemplate() instanceof Container.Template.Grid)) {
                        i14 = 0;
                    }
                    if (i14 != 0) {
                        composerImplO.startReplaceGroup(-488826325);
                        ViewStateFlow viewStateFlow = (ViewStateFlow) CollectionUtils.first((Iterable) viewModel.containerStateFlows.values());
                        composerImplO.startReplaceGroup(-1955425235);
                        if (composerImplO.changed(functionReferenceImpl)) {
                            z6 = true;
                        }
                        Object objG = composerImplO.rememberedValue();
                        // The OnboardingLambda is rebuilt only when changed reports a different
                        // functionReferenceImpl or when nothing has been remembered yet; otherwise
                        // the remembered one is reused across recompositions.
                        if (z6 || objG == ComposerEmpty.Empty) {
                            objG = new OnboardingLambda(functionReferenceImpl, 19);
                            composerImplO.updateRememberedValue(objG);
                        }
                        composerImplO.end(false);
                        // (i13 << 6) & 7168 moves onItemClick's slot from bits 4 to 6 up to bits
                        // 10 to 12, which is the slot of GridContainer's fourth argument.
                        ContainerContent.GridContainer(containerItemActions2, viewStateFlow, (Function2) objG, onItemClick, ((Number) mutableStateHolder3Q2.getValue()).intValue(), composerImplO, ((i13 << 6) & 7168) | 196672);
                        composerImplO.end(false);
                    } else {
                        composerImplO.startReplaceGroup(-488359527);
                        ButtonComposable.show(null, null, containerItemActions2, false, null, null, null, false, new ContainerListContent(viewModel, onItemClick, onBannerClicked, onDismiss, errorContent, onRetry, title, mutableStateHolder3Q2, mutableStateHolder3Q), composerImplO, 0, 251);
                        composerImplO.end(false);
                    }
                    composerImplO.end(false);
                }
            }
        } else {
            composerImplO.skipToGroupEnd();
        }
        RecomposeScope recomposeScopeS = composerImplO.endRestartGroup();
        if (recomposeScopeS != null) {
            // The restart block recomposes with the same arguments, including the raw i7 and i9,
            // so the defaults are applied again on each restart.
            recomposeScopeS.block = new ContainerScreenUpdater(viewModel, onItemClick, onBannerClicked, onNavigateBack, onDismiss, errorContent, str2, onRetry, title, i7, i9);
        }
    }
}
