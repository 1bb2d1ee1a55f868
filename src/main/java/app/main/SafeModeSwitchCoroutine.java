/*
 * Coroutine body that sends ShowSafeModeSwitchAction to the dispatcher when every condition lines
 * up. The captured updateState must be true and isActive must be 0. The activation state must show
 * the switch, with safe mode not activated, awareness not seen and the awareness sheet not
 * showing. create copies the four captured values into a new instance, and invoke runs its body at
 * once.
 */
package app.main;

import W.U0_2;

import action.ShowSafeModeSwitchAction;
import app.api.TopLevelNavigationItem;

import app1001.common.domain.model.safeMode.SafeModeActivationState;

import kotlin.jvm.functions.Function2;

import app.player3.PlayerEventDispatcher;

public final class SafeModeSwitchCoroutine extends nd.i_2 implements Function2 {
    public final int $isActive;
    public final PlayerEventDispatcher $onEvent;
    public final W.W_2 $stateHolder;
    public final boolean $updateState;

    public SafeModeSwitchCoroutine(boolean updateState, int isActive, PlayerEventDispatcher onEvent, W.W_2 stateHolder, ld.e_2 continuation) {
        super(2, continuation);
        this.$updateState = updateState;
        this.$isActive = isActive;
        this.$onEvent = onEvent;
        this.$stateHolder = stateHolder;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new SafeModeSwitchCoroutine(this.$updateState, this.$isActive, this.$onEvent, this.$stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SafeModeSwitchCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        // The outer test uses captured values fixed at construction; the state holder is read only
        // after that test passes.
        if (this.$updateState && this.$isActive == 0) {
            TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
            U0_2 stateHolder = this.$stateHolder;
            // All four flags must agree. For example, if the awareness sheet is already showing,
            // no action is sent.
            if (((SafeModeActivationState) stateHolder.getValue()).getShowSafeModeSwitch() && !((SafeModeActivationState) stateHolder.getValue()).getActivateSafeMode() && !((SafeModeActivationState) stateHolder.getValue()).isFamilyModeAwarenessSeen() && !((SafeModeActivationState) stateHolder.getValue()).getShowAwarenessBottomSheet()) {
                this.$onEvent.invoke(ShowSafeModeSwitchAction.INSTANCE);
            }
        }
        return hd.C_2.a;
    }
}
