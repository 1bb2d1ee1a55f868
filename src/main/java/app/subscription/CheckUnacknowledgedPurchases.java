/*
 * Coroutine body that looks for a purchase not yet acknowledged and hands it to PlansViewModel. It
 * counts the unacknowledged entries, logs an error when there is more than one, then takes the
 * first one in list order. If one is found, it is written into the view model's state and an
 * AcknowledgePurchase job is launched on the view model's scope. Otherwise the state is updated
 * without it and a debug line is logged.
 */
package app.subscription;

import androidx.lifecycle.ViewModelKt;

import app.player.ui.CoroutineSingletons;
import app.support.util.PurchaseInfo;

import collections.ListUtils;

import continuations.Continuation;

import coroutines.CoroutineScope;
import coroutines.CoroutineUtils;

import flows.MutableStateFlow;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import results.ResultKt;

import runtime.Unit;

import suspension.SuspendLambda;

import timber.log.Timber;

public final class CheckUnacknowledgedPurchases extends SuspendLambda implements Function2 {
	public Object scope;
	public final List purchases;
	public final PlansViewModel viewModel;

	public CheckUnacknowledgedPurchases(List list, PlansViewModel plansViewModel, Continuation continuation) {
		super(2, continuation);
		this.purchases = list;
		this.viewModel = plansViewModel;
	}

	/**
	 * Builds a fresh instance per call so each run holds its own scope, while purchases and
	 * viewModel are shared with the original.
	 */
	@Override
	public final Continuation create(Object scope, Continuation completion) {
		CheckUnacknowledgedPurchases checkUnacknowledgedPurchases = new CheckUnacknowledgedPurchases(this.purchases, this.viewModel, completion);
		checkUnacknowledgedPurchases.scope = scope;
		return checkUnacknowledgedPurchases;
	}

	/**
	 * Always returns Unit, whatever invokeSuspend gives back; the body has no suspension point,
	 * since launch starts the acknowledgement as a separate job.
	 */
	@Override
	public final Object invoke(Object scope, Object continuation) {
		CheckUnacknowledgedPurchases lambda = (CheckUnacknowledgedPurchases) create(scope, (Continuation) continuation);
		Unit unit = Unit.INSTANCE;
		lambda.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows if the coroutine was resumed with a failure.
		ResultKt.throwOnFailure(result);
		CoroutineScope coroutineScope = (CoroutineScope) this.scope;
		int unacknowledgedPurchaseCount = 0;
		if (this.purchases.isEmpty()) {
			unacknowledgedPurchaseCount = 0;
		} else {
			Iterator it = this.purchases.iterator();
			unacknowledgedPurchaseCount = 0;
			while (it.hasNext()) {
				PurchaseInfo purchase = (PurchaseInfo) it.next();
				if (!purchase.isAcknowledged()) {
					unacknowledgedPurchaseCount++;
					// The counter only goes negative if it wraps past Integer.MAX_VALUE, which is
					// reported as a count overflow.
					if (unacknowledgedPurchaseCount < 0) {
						ListUtils.throwCountOverflow();
						throw null;
					}
				}
			}
		}
		// Example: for [acknowledged, A unacknowledged, B unacknowledged] the count is 2, so this
		// error is logged, and later only A is stored and acknowledged.
		if (unacknowledgedPurchaseCount > 1) {
			// Timber's tag applies to the next log call on this thread.
			Timber.Forest.tag("onSubscriptionSuccessful");
			Timber.Forest.e("More than one purchase found unacknowledged, count: " + unacknowledgedPurchaseCount);
		}
		// Take the first purchase that has not been acknowledged yet.
		Iterator it3 = this.purchases.iterator();
		Object element = null;
		while (it3.hasNext()) {
			Object candidate = it3.next();
			if (!((PurchaseInfo) candidate).isAcknowledged()) {
				element = candidate;
				break;
			}
		}
		PurchaseInfo unacknowledgedPurchase = (PurchaseInfo) element;
		Unit unit = Unit.INSTANCE;
		PlansViewModel viewModel = this.viewModel;
		Object handled = null;
		// Replaces the state in a compare-and-set retry loop, copying the current value with the
		// found purchase among the arguments.
		if (unacknowledgedPurchase != null) {
			MutableStateFlow state = viewModel.state;
			Object value;
			do {
				value = state.getValue();
			} while (!state.compareAndSet(value, SubscriptionViewState.copy((SubscriptionViewState) value, false, 0, null, false, null, null, unacknowledgedPurchase, null, null, 1919)));
			CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new AcknowledgePurchase(viewModel, unacknowledgedPurchase, null), 3);
			handled = unit;
		}
		// Reached only when no unacknowledged purchase exists, including when the list is empty.
		if (handled == null) {
			MutableStateFlow state = viewModel.state;
			Object value;
			do {
				value = state.getValue();
			} while (!state.compareAndSet(value, SubscriptionViewState.copy((SubscriptionViewState) value, false, 0, null, false, null, null, null, null, null, 2046)));
			Timber.Forest.tag("onSubscriptionSuccessful");
			Timber.Forest.d("No unacknowledged purchase found");
		}
		return unit;
	}
}
