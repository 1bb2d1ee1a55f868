/*
 * Wraps a plain callable in a coroutine body so it can be launched in a coroutine scope. invoke
 * makes a fresh copy bound to the given continuation and runs invokeSuspend on it. That runs the
 * callable once, without suspending, and passes back whatever it returns.
 */
package app.player6;

import coroutines.CoroutineScope;

import stdlib.Unit;

import kotlin.jvm.functions.Function2;

import continuations.Continuation2;
import app.player.ui.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultKt;
import functions.Action2;

public final class RunSuspendCallAction extends SuspendLambda implements Function2 {
   public final Action2 block;

   public RunSuspendCallAction(Action2 block, Continuation2 continuation) {
      super(2, continuation);
      this.block = block;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 continuation) {
      return new RunSuspendCallAction(this.block, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((RunSuspendCallAction)this.create((CoroutineScope)scope, (Continuation2)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed in as the result is rethrown instead of running the block.
      ResultKt.throwOnFailure(result);
      return this.block.invoke();
   }
}
