/*
 * Coroutine block that shows or hides the web view of a WebUiController. Each invoke makes a new
 * instance with the same controller and flag, bound to the caller's continuation, and runs it
 * immediately, never suspending, returning Unit.
 */
package app.controls;

import kotlinx.coroutines.CoroutineScope;

import android.view.View;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.support.Coroutines;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ViewVisibilitySetter extends SuspendLambda implements Function2 {
    public final WebUiController holder;
    public final boolean visible;

    public ViewVisibilitySetter(WebUiController webUiController, boolean z, Continuation2 continuation) {
        super(2, continuation);
        this.holder = webUiController;
        this.visible = z;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The scope argument is ignored; only the controller and flag are copied.
        return new ViewVisibilitySetter(this.holder, this.visible, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ViewVisibilitySetter) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Coroutines.throwOnFailure(obj);
        // Reads the view at run time, so a view replaced after construction is the one affected.
        View view = this.holder.webView;
        // With no web view present the call does nothing and still returns Unit.
        if (view != null) {
            // 0 is View.VISIBLE and 8 is View.GONE, so hiding also removes the view from layout.
            view.setVisibility(this.visible ? 0 : 8);
        }
        return Unit.a;
    }
}
