/*
 * Runs serverConfig.clearPage(key) on a NorlaVoUploader as a Kotlin suspend lambda that takes a
 * scope and a continuation. invoke builds a fresh copy through create and runs that copy's body at
 * once with Unit. The body never suspends, so it returns Unit right after the single call.
 * switchIndex picks one of two branches that do the same work here, and create carries the index
 * into the copy.
 */
package app.replay;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearPageCoroutine extends SuspendLambda implements Function2 {
   public final int switchIndex;
   public final String key;
   public final NorlaVoUploader owner;

   public ClearPageCoroutine(NorlaVoUploader owner, String key, Continuation completion, int switchIndex) {
      // Arity 2 matches Function2: one scope argument and one continuation argument.
      super(2, completion);
      this.switchIndex = switchIndex;
      this.owner = owner;
      this.key = key;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch(this.switchIndex) {
      case 0:
         return new ClearPageCoroutine(this.owner, this.key, completion, 0);
      // Any index other than 0 becomes 1, so a copy's index is always 0 or 1.
      default:
         return new ClearPageCoroutine(this.owner, this.key, completion, 1);
      }
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      int index = this.switchIndex;
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      Continuation continuation = (Continuation)completion;
      switch(index) {
      case 0:
         return ((ClearPageCoroutine)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
      default:
         return ((ClearPageCoroutine)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      var unit = Unit.INSTANCE;
      String pageKey = this.key;
      NorlaVoUploader uploader = this.owner;
      switch(this.switchIndex) {
      case 0:
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         g4.a_2.R(result);
         uploader.serverConfig.clearPage(pageKey);
         return unit;
      default:
         suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         g4.a_2.R(result);
         uploader.serverConfig.clearPage(pageKey);
         return unit;
      }
   }
}
